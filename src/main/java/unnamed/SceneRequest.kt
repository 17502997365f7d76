package unnamed

/** The scene notice that the interceptors receive, under the name MultiSceneInterceptor gives it. */
typealias SceneRequest = SceneMessage
