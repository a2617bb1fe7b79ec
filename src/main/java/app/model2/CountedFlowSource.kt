package app.model2

import cn.h_2

/**
 * count is a separate property; nothing here ties it to what flow() emits.
 */
interface CountedFlowSource<T> {

    val count: Int

    fun flow(): h_2<T>

}
