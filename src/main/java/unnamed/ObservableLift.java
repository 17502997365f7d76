/*
 * Lets an operator turn each downstream observer into an upstream one, then subscribes the source
 * with the result.
 */
package unnamed;

public final class ObservableLift<R, T> extends AbstractObservableWithUpstream<T, R> {
  public final ObservableOperator<? extends R, ? super T> operator;

  public ObservableLift(ObservableSource2<T> source, ObservableOperator<? extends R, ? super T> operator) {
    super(source);
    this.operator = operator;
  }

  @Override
  public void subscribeActual(Observer4<? super R> observer) {
    Observer4<? super T> observerOperator;

    // A null result or a NullPointerException is rethrown unchanged. Any other throwable goes to
    // throwIfFatal and onError, then is thrown as the cause of a NullPointerException, and the
    // source is never subscribed.
    try {
      observerOperator = ObjectHelper.requireNonNull(operator.apply(observer), "Operator " + operator + " returned a null Observer");
    } catch (NullPointerException e) {
      throw e;
    } catch (Throwable e) {
      Exceptions.throwIfFatal(e);
      RxJavaPlugins.onError(e);

      NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
      npe.initCause(e);
      throw npe;
    }

    source.subscribe(observerOperator);
  }
}
