package unnamed;

public final class AboutConfigMessage extends GeneratedMessageLite<AboutConfigMessage, AboutConfigMessage.Builder> implements MessageLiteOrBuilder {
    private static final AboutConfigMessage DEFAULT_INSTANCE;
    private static volatile Parser<AboutConfigMessage> PARSER;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AboutConfigMessage();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AboutConfigMessage> localPARSER = PARSER;
                if (localPARSER == null) {
                    synchronized (AboutConfigMessage.class) {
                        localPARSER = PARSER;
                        if (localPARSER == null) {
                            localPARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = localPARSER;
                        }
                    }
                }
                return localPARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        AboutConfigMessage instance = new AboutConfigMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(AboutConfigMessage.class, instance);
    }

    public static AboutConfigMessage parseFrom(ByteString2 data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AboutConfigMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AboutConfigMessage.getDefaultInstance());
        }

        public Builder(AboutConfigMessage$a ignored) {
            this();
        }
    }

    public static AboutConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
