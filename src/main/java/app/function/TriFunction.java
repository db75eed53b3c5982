package app.function;

import app.base.FunctionType;

/**
 * 三参数函数接口。
 * <p>
 * 提供 (T1, T2, T3) -> R 的函数式抽象。
 */
public interface TriFunction extends FunctionType {
    /**
     * 接受三个参数并返回结果。
     *
     * @param t1 第一个参数
     * @param t2 第二个参数
     * @param t3 第三个参数
     * @return 返回计算结果
     */
    Object invoke(Object t1, Object t2, Object t3);
}
