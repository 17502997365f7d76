package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 基础适配器类
 * @param context 上下文对象
 * @param layoutId 布局资源ID
 */
@NBSInstrumented
abstract class BaseRecyclerAdapter(
    private val context: Context,
    private val layoutId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 抽象绑定方法，需要子类实现
     * @param binding 项目视图持有者
     * @param position 项目位置
     */
    abstract fun bindItem(binding: ItemViewHolder, position: Int)

    /**
     * 分发绑定方法，用于调用实际的绑定逻辑
     * @param holder 项目视图持有者
     * @param position 项目位置
     */
    open fun dispatchBind(holder: ItemViewHolder, position: Int) {
        // Open so subclasses can wrap bindItem without changing onBindViewHolder.
        bindItem(holder, position)
    }

    /**
     * 创建视图持有者
     * @param parent 父视图
     * @param viewType 视图类型
     * @return 项目视图持有者
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Every view type inflates the same layoutId. attachToRoot is false because RecyclerView
        // attaches the item itself.
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return ItemViewHolder(itemView)
    }


    /**
     * 绑定视图持有者
     * @param holder 项目视图持有者
     * @param position 项目位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder,position)
        // This cast holds only while onCreateViewHolder returns ItemViewHolder. An override
        // returning another holder type fails here.
        dispatchBind(holder as ItemViewHolder, position)
    }

    /**
     * 自定义项目视图持有者类
     * @param itemView 项目视图
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
