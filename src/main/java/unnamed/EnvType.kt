package unnamed

/**
 * The server environment that an SDK is set up for; BUILD_TYPE follows the build.
 */
enum class EnvType {
    DEV,
    UAT,
    PRD,
    BUILD_TYPE
}
