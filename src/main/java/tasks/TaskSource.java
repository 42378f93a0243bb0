package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** The completion source of a call's task: the call's answer sets the task's result or error. */
public final class TaskSource extends TaskCompletionSource<Object> {
}
