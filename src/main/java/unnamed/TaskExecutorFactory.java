/*
 * Supplies TaskExecutor instances from four providers. get reads one value from each provider and
 * passes them to newInstance; create and the constructor only store the providers.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutorFactory implements Provider4<TaskExecutor> {
  public final Provider2<Executor> executorProvider;

  public final Provider2<TaskConfig> configProvider;

  public final Provider2<TaskStore> storeProvider;

  public final Provider2<TaskLogger> loggerProvider;

  public TaskExecutorFactory(Provider2<Executor> executorProvider,
      Provider2<TaskConfig> configProvider, Provider2<TaskStore> storeProvider,
      Provider2<TaskLogger> loggerProvider) {
    this.executorProvider = executorProvider;
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TaskExecutor get() {
    // The providers are read in the order executor, config, store, logger on every call, and each
    // call builds a separate TaskExecutor.
    return newInstance(executorProvider.get(), configProvider.get(), storeProvider.get(), loggerProvider.get());
  }

  public static TaskExecutorFactory create(Provider2<Executor> executorProvider,
      Provider2<TaskConfig> configProvider, Provider2<TaskStore> storeProvider,
      Provider2<TaskLogger> loggerProvider) {
    return new TaskExecutorFactory(executorProvider, configProvider, storeProvider, loggerProvider);
  }

  /**
   * Builds an executor directly from values that are passed in, without going through the
   * providers.
   */
  public static TaskExecutor newInstance(Executor executor, TaskConfig config, TaskStore store,
      TaskLogger logger) {
    return new TaskExecutor(executor, config, store, logger);
  }
}
