/*
 * Turns an annotation instance into a FieldValueMap of member name to wrapped value and adds it to
 * the encoder context. The member list comes from the JDK-internal
 * sun.reflect.annotation.AnnotationType class. That class and its two methods are found by
 * reflection on first use and kept in static volatile fields shared by all callers. Once any
 * reflective step fails, annotationTypeUnavailable is set, and every later call that reaches the
 * lookup throws FeedRuntimeException without retrying. An object whose class does not implement
 * exactly one annotation interface is skipped and nothing is added.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 注释对象编码
 *
 */
@SuppressWarnings({"rawtypes"})
public class AnnotationEncoder implements ObjectEncoder {


    // Null until the first encode loads it; the Method fields below are filled the same way in
    // that call and reused by later ones.
    public static volatile Class annotationTypeClass;
    public static volatile boolean annotationTypeUnavailable;
    public static volatile Method getInstanceMethod;
    public static volatile Method membersMethod;
    public static AnnotationEncoder INSTANCE = new AnnotationEncoder();


    @Override
    public void encode(ObjectEncoderContext ctx, Object obj, Object key, Type genericType, int layer) throws IOException {

        final Class<?> objClazz = obj.getClass();
        final Class<?>[] interfaces = objClazz.getInterfaces();
        // The single interface is taken as the annotation type; a class with no interfaces, or
        // with two or more, returns here with nothing added to ctx.
        if (interfaces.length != 1 || !interfaces[0].isAnnotation()) {
            return;
        }
        final Class<?> annotationType = interfaces[0];
        if (annotationTypeClass == null && !annotationTypeUnavailable) {
            try {
                annotationTypeClass = Class.forName("sun.reflect.annotation.AnnotationType");
            } catch (Throwable e) {
                annotationTypeUnavailable = true;
                throw new FeedRuntimeException("not support Type Annotation.", e);
            }
        }
        // A null class here means an earlier call already set the unavailable flag, so this throws
        // without a cause.
        if (annotationTypeClass == null) {
            throw new FeedRuntimeException("not support Type Annotation.");
        }
        if (getInstanceMethod == null && !annotationTypeUnavailable) {
            try {
                getInstanceMethod = annotationTypeClass.getMethod("getInstance", Class.class);
            } catch (Throwable e) {
                annotationTypeUnavailable = true;
                throw new FeedRuntimeException("not support Type Annotation.", e);
            }
        }
        if (membersMethod == null && !annotationTypeUnavailable) {
            try {
                membersMethod = annotationTypeClass.getMethod("members");
            } catch (Throwable e) {
                annotationTypeUnavailable = true;
                throw new FeedRuntimeException("not support Type Annotation.", e);
            }
        }
        if (getInstanceMethod == null || annotationTypeUnavailable) {
            throw new FeedRuntimeException("not support Type Annotation.");
        }
        Object annotationTypeObject;
        try {
            // getInstance is static, so the receiver is null; it returns the descriptor whose
            // members() maps each member name to its accessor method.
            annotationTypeObject = getInstanceMethod.invoke(null, annotationType);
        } catch (Throwable e) {
            annotationTypeUnavailable = true;
            throw new FeedRuntimeException("not support Type Annotation.", e);
        }
        Map<String, Method> members;
        try {
            members = (Map<String, Method>) membersMethod.invoke(annotationTypeObject);
        } catch (Throwable e) {
            annotationTypeUnavailable = true;
            throw new FeedRuntimeException("not support Type Annotation.", e);
        }
        // Sized to the member count; for example, an annotation with members name and order yields
        // two entries, each read from obj and passed through ValueUtils.wrap.
        FieldValueMap map = new FieldValueMap(members.size());
        Object value = null;
        for (Map.Entry<String, Method> entry : members.entrySet()) {
            try {
                value = entry.getValue().invoke(obj);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // 拿不到，抛出异常
                throw new FeedRuntimeException("not support Type Annotation.", e);
            }
            map.put(entry.getKey(), ValueUtils.wrap(value));
        }
        ctx.add(map);
    }

}
