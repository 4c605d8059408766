/*
 * Remote call made against a multiprocess worker binder. It builds a WorkerRequest from the string
 * form of the worker's b.a field and workerId, serializes it, and passes it with the callback to
 * the binder's q method.
 */
package app.recipebook.ui;

import android.os.RemoteException;

import androidx.work.multiprocess.RemoteListenableWorker;

import app.parcel.WorkerRequest;
import app.parcel.WorkerResults;
import app.remote.RemoteCallback;

public final class RemoteWorkerCallback implements RemoteCallback {
    /**
     * Stored as Object and cast to RemoteListenableWorker on every call, so a different type fails
     * with ClassCastException.
     */
    public final Object worker;
    public final int workerId;

    @Override
    public void call(Object binder, androidx.work.multiprocess.g_2 callback) throws RemoteException {
        ((androidx.work.multiprocess.a_2) binder).q(WorkerResults.serialize(new WorkerRequest(((RemoteListenableWorker) worker).b.a.toString(), workerId)), callback);
    }

    public RemoteWorkerCallback(Object obj, int i) {
        this.worker = obj;
        this.workerId = i;
    }
}
