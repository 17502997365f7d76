/*
 * An application error built on Error that carries only a message.
 */
package unnamed

class AppError(message: String) : Error(message)
