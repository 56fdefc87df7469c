package unnamed;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(TaskHandle<TTaskResult> task) throws Exception;
}
