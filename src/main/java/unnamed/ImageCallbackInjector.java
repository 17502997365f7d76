/*
 * Field injector that stores the given CardRepository provider in a CardMessageUseCase's
 * cardMessageRepository field.
 */
package unnamed;

public final class ImageCallbackInjector implements MembersInjector<CardMessageUseCase> {

  public static void injectCallback(CardMessageUseCase instance, Provider5<CardRepository> imageRepository) {
    instance.cardMessageRepository = imageRepository;
  }
}
