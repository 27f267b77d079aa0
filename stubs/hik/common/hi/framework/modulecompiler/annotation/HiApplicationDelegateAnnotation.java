// Stand-in for the module framework's annotation (hik.common.hi framework) that marks a module's
// application delegate; the module's HiApplicationDelegate$$HiProxy names the marked class.
package hik.common.hi.framework.modulecompiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HiApplicationDelegateAnnotation {
}
