package cn.uc.paysdk.face.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Apply to a method to indicate that if the method overrides or implements
 * the method in a super class, then this super method must be called as well.
 * <p>
 * For example, it's common to require that you call the super implementation of
 * a method, as follows:
 * </p>
 * {@code
 *  \@Override
 *  \@CallSuper
 *  protected void onPause() {
 *  }
 * }
 * Some classes like {@code Activity} already encode this using a more specific
 * annotation ({@code @CallSuper} is not limited to onXYZ lifecycle methods, it
 * can be applied to any overridable method).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface CallSuper {
}
