/*
 * Lazily creates one shared Observable and lets callers tell every registered observer that stored
 * data changed.
 */
package com.cylatia.demonslayer.wallpaper.observable;

import java.util.Observable;

public class DataFetchObservable extends Observable {
    private static DataFetchObservable instance;

    private DataFetchObservable() {

    }

    public static DataFetchObservable getInstance() {
        if (instance == null) {
            instance = new DataFetchObservable();
        }
        return instance;
    }

    public void notifyDatasetChanged() {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers();
    }
}
