package app.function;

import app.base.FunctionType;

/**
 * 单参数函数接口。
 */
public interface UnaryFunction extends FunctionType {

    /**
     * 将入参转换为结果。
     */
    Object invoke(Object t);
}
