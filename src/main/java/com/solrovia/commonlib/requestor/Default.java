package com.solrovia.commonlib.requestor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在绑定类型的字段上，表明序列化实例时，如果成员取值为默认值则不序列化此字段. <br>
 * <b>该注解只能作用于<code>Boolean, int, float, long, String</code>以及其包装类型.</b>
 * 
 * <p>
 * 例如下面的类型 <code>
 * Class Person
 * {
 *     &#064;Default("111111")  //序列化时忽略 age值为 111111的字段 
 *     public int age;    
 * }
 * </code>
 * 
 * <p>
 * 则序列化实例 <code>new Person(111111).toString() 获取 ""</code>
 * <p>
 * 序列化实例 <code>new Person(90).toString() 获取 "{age:90}"</code>
 */
@Documented
@Target({ ElementType.FIELD }) // 字段注解
@Retention(RetentionPolicy.RUNTIME)
public @interface Default {
    /**
     * 字段的默认值, 当字段值等于该默认值时，序列化时忽略该字段.
     * 
     * @return 字段的默认值.
     */
    String value();
}
