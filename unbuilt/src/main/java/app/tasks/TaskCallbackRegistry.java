/*
 * Interface for registering a listener together with the executor it runs on, and for removing a
 * callback by its result holder.
 */
package app.tasks;

import app.results.TaskResultHolder;

import java.util.concurrent.Executor;

public interface TaskCallbackRegistry {
   void addCallback(Executor executor, TaskListener listener);

   void removeCallback(TaskResultHolder holder);
}
