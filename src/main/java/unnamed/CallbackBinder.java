package unnamed;

/**
 * Injector helper that stores the given provider in the instance's pushUseCase field.
 */
public final class CallbackBinder implements MembersInjector<BaseNotifyMessageHandle> {

    public static void bindCallback(BaseNotifyMessageHandle instance, Provider5<PushUseCase> provider) {
        instance.pushUseCase = provider;
    }
}
