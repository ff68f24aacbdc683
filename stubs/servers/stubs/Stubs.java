package stubs;

/**
 * The stand-ins that {@link StubServer} starts with. Each one's file says at its top what it
 * stands for; stubs/hosts lists the hosts they answer.
 */
final class Stubs {
    private Stubs() {
    }

    static void registerAll(StubServer server) {
        ConfigStub.register(server);
    }
}
