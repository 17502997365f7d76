/*
 * Discovers ModuleLifecycle implementations with ServiceLoader, links them under per-process nodes
 * and their dependencies, and runs the modules of the current process in dependency order.
 * loadFeatures must run first because it fills initializersList. diModules reads that list lazily
 * and only once. afterDiInject then creates each module and clears all shared state through reset.
 * Reading diModules before loadFeatures or after afterDiInject therefore caches an empty list.
 * When HiBoard reports closed, modules with TypeHint type 1 wait for the HiBoard-closed event.
 */
package com.hihonor.intelligent.feature

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.base.support.DispatcherHolder
import com.hihonor.intelligent.base.support.IHiBoardClosedObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import java.util.ServiceLoader
import org.kodein.di.DI
import unnamed.DirectedGraph
import unnamed.ModuleLifecycle
import unnamed.ProcessRegistration
import unnamed.TypeHint
import unnamed.AppContext.application

object FeatureManager {
    private const val TAG = "FeatureManager"

    private val mainProcessName: String = application.packageName

    /**
     * Edges run from a process node to the modules registered for that process, and from each
     * module to the modules it depends on.
     */
    private val initializerGraph by lazy { DirectedGraph<ModuleLifecycle>() }

    /**
     * Maps both module names and process names to nodes; process nodes are the synthetic objects
     * made by obtainProcessNode.
     */
    private val processNodeMap by lazy { HashMap<String, ModuleLifecycle>() }

    private val initializersList: MutableList<ModuleLifecycle> = mutableListOf()

    private var closedObserver: IHiBoardClosedObserver? = null

    /**
     * Dependency Injection
     */
    val diModules: List<DI.Module> by lazy {
        Logger.d(TAG, "diModules init")
        collectDiModules()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun loadFeatures() {
        val start = System.currentTimeMillis()
        // 1.load declared initializer
        val serviceLoader: ServiceLoader<ModuleLifecycle> = ServiceLoader.load(ModuleLifecycle::class.java)
        val loadedInitializerList: List<ModuleLifecycle>? = serviceLoader?.sortedWith(InitializerComparator())
        Logger.d(TAG, "init process time ${System.currentTimeMillis() - start}, ServiceLoader:$loadedInitializerList")

        // 2. register initializers as graph vertices, keeping only those that succeeded
        val registeredInitializerList = ArrayList<ModuleLifecycle>()
        loadedInitializerList?.let { initializerList ->
            initializerList.forEach { feature ->
                kotlin.runCatching {
                    // If addVertex throws, the module is logged and kept out of the map and the
                    // list, so no edges are added for it later.
                    initializerGraph.addVertex(feature)
                    processNodeMap[feature.moduleName()] = feature
                    registeredInitializerList.add(feature)
                }.onFailure {
                    Logger.e(TAG, it)
                }
            }
        }

        // 3. assemble initialize graph
        registeredInitializerList.forEach { initializer ->
            val annotation: ProcessRegistration? = initializer::class.java.getAnnotation(ProcessRegistration::class.java)
            if (annotation != null && annotation.process.isNotEmpty()) {
                val runningProcess = annotation.process
                runningProcess.forEach {
                    // Each annotation entry is appended to the package name; for example, package
                    // "a.b" with entry ":x" gives node "a.b:x".
                    val processName = application.packageName + it
                    initializerGraph.addEdge(obtainProcessNode(processName), initializer)
                }
            } else {
                initializerGraph.addEdge(obtainProcessNode(mainProcessName), initializer)
            }
            val dependencyModuleNames = initializer.dependencies()
            if (dependencyModuleNames.isNotEmpty()) {
                dependencyModuleNames.forEach {
                    // Dependency names that match no registered module are skipped without error.
                    val dependencyModuleAbility = processNodeMap[it]
                    if (dependencyModuleAbility != null) {
                        initializerGraph.addEdge(initializer, dependencyModuleAbility)
                    }
                }
            }
        }

        // When the current process name cannot be read, the package name (the main process) is
        // used instead.
        val processName = ProcessUtils.getCurrentProcessName(application) ?: application.packageName

        // If no module was registered for this process, a new node with no edges is created here.
        val processNode: ModuleLifecycle = obtainProcessNode(processName)
        val branch: DirectedGraph<ModuleLifecycle> = initializerGraph.createBranch(processNode)

        // A null result is treated as a cycle and aborts loading with an exception. The sort puts a
        // module before its dependencies (edges run to them), so it is reversed: dependencies first.
        val initializersList: List<ModuleLifecycle>? = branch.topologicalSort()?.asReversed()
        Logger.d(TAG, "process:%s initializersList:%s", processName, initializersList)
        if (initializersList != null) {
            FeatureManager.initializersList.clear()
            FeatureManager.initializersList.addAll(initializersList)
            FeatureManager.initializersList.forEach {
                it.onModuleDestroy(application)
            }
            Logger.i(TAG, "init time " + (System.currentTimeMillis() - start))
        } else {
            // Reached when the sort returns null; initializersList keeps its earlier contents.
            throw IllegalStateException("initializer has circle dependency")
        }
    }

    private fun collectDiModules(): List<DI.Module> {
        Logger.d(TAG, "injectDiModules")
        // A module whose createHandler returns null contributes nothing.
        return initializersList.mapNotNull { it.createHandler() }
    }

    fun afterDiInject() {
        if (DispatcherHolder.getDispatcher().dispatcher.isHiBoardClosed) {
            // Held outside initializersList, so the reset at the end of this method does not clear
            // the deferred modules.
            val hiboardInitializersList: MutableList<ModuleLifecycle> = mutableListOf<ModuleLifecycle>()
            initializersList.forEach {
                val typeHint: TypeHint? = it.javaClass.getAnnotation(TypeHint::class.java)
                // initializers of type 1 run only once the HiBoard closed event is dispatched
                if (typeHint != null && typeHint.type == 1) {
                    hiboardInitializersList.add(it)
                } else {
                    it.onModuleCreate(application)
                }
            }
            closedObserver = object : IHiBoardClosedObserver() {
                override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
                    hiboardInitializersList.forEach {
                        it.onModuleCreate(application)
                    }
                    // The observer unregisters itself after its single run of the deferred
                    // modules.
                    closedObserver?.let {
                        DispatcherHolder.getDispatcher().dispatcher.removeObserver(it)
                    }
                }
            }

            DispatcherHolder.getDispatcher().dispatcher.registerObserver(closedObserver!!)
        } else {
            initializersList.forEach {
                it.onModuleCreate(application)
            }
        }
        reset()
    }

    private fun reset() {
        Logger.d(TAG, "reset")
        initializerGraph.clear()
        processNodeMap.clear()
        initializersList.clear()
    }

    private fun obtainProcessNode(processName: String): ModuleLifecycle {
        // One node is made per name and then reused, so all modules of a process hang off the same
        // vertex.
        var processNode: ModuleLifecycle? = processNodeMap[processName]
        if (processNode == null) {
            processNode = object : ModuleLifecycle {
                override fun moduleName() = processName
            }
            processNodeMap[processName] = processNode
            initializerGraph.addVertex(processNode)
            Logger.d(TAG, "obtainProcessNode process:%s, processNode:%s", processName, processNode)
        }
        return processNode
    }

    /**
     * Orders by the TypeHint type of each object's class, counting a missing annotation as 0. For
     * example, types 1 and 0 sort to 0 then 1. Equal types keep ServiceLoader order because
     * sortedWith is stable.
     */
    private class InitializerComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val moduleLifecycle01 = o1 as ModuleLifecycle
            val type1 = moduleLifecycle01::class.java.getAnnotation(TypeHint::class.java)
                ?.type ?: 0

            val moduleLifecycle02 = o2 as ModuleLifecycle
            val type2 = moduleLifecycle02::class.java.getAnnotation(TypeHint::class.java)
                ?.type ?: 0

            return type1.compareTo(type2)
        }
    }
}
