package app.function;

import app.base.FunctionType;

/**
 * 双参数函数接口，提供 (T1, T2) -> R 的函数式抽象。
 */
public interface BiFunction extends FunctionType {

    /**
     * 接受两个输入参数并返回一个结果。
     *
     * @param t1 第一个输入参数
     * @param t2 第二个输入参数
     * @return 函数计算结果
     */
    Object invoke(Object t1, Object t2);
}
