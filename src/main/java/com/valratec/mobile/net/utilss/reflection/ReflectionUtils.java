/*
 * Picks the type a response should be parsed into, starting from a reflected type.
 */
package com.valratec.mobile.net.utilss.reflection;

import com.valratec.mobile.net.model.BaseData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 找出要解析成的数据类型
 */
public class ReflectionUtils {
    /**
     * 数据类（或其参数化类型）原样返回；其它参数化类型（如 CommService 子类的泛型父类）取第一个类型参数
     */
    public static Type discoverType(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type raw = p.getRawType();
            if (!(raw instanceof Class && BaseData.class.isAssignableFrom((Class<?>) raw))) {
                // For example, Foo<Bar> where Foo is not a BaseData gives Bar, and List<X> gives
                // X; a plain class, or a parameterized BaseData subtype, comes back unchanged.
                return p.getActualTypeArguments()[0];
            }
        }
        return type;
    }
}
