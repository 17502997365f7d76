package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Callback 适配ResultCallback类型.
 *
 * @param <S> 方法参数类型.
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ResultCallback9<S> {

  /**
   * 回调执行.
   *
   * @param request 回调参数{@link S}
   */
  public abstract void onResult(@NonNull S request);

  /**
   * 可选回调，默认不做任何处理.
   *
   */
  public void onStart() {
  }

}
