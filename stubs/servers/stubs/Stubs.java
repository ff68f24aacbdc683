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
        TorrentSwarmStub.register(server);
        UpdateStub.register(server);
        MediaStub.register(server);
        HiAnimeStub.register(server);
        MegaCloudStub.register(server);
        AnimeWorldStub.register(server);
        GarneTixStub.register(server);
        OpenSubtitlesStub.register(server);
        TmdbMovieStub.register(server);
        TmdbImageStub.register(server);
        IndiaStreamsStub.register(server);
        MovieBlastMovieStub.register(server);
        MovieBoxMovieStub.register(server);
        MovieDetailsStub.register(server);
        TmdbTvStub.register(server);
        MovieBlastSeriesStub.register(server);
        MovieBoxSeriesStub.register(server);
        TorrentSitesStub.register(server);
        AiModelFilesStub.register(server);
        SearchStub.register(server);
    }
}
