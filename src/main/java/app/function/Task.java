package app.function;

import app.base.FunctionType;

/**
 * 不声明方法的函数类型接口。
 */
public interface Task extends FunctionType {
}
