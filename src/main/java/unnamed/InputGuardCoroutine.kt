/*
 * Holds two single-argument suspend bodies chosen by caseIndex that share one label field. Case 0
 * stores the scope in a ValueHolder, then suspends in Coordination.runTogether with a reader of
 * that holder and the tagged input block. Case 1 runs the guarded block through a timeout helper
 * and releases the guard afterwards, on success or on a thrown error, except under
 * PreventUserInput. invoke always builds a new instance, so each start begins at label 0.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Case 0 assigns [scope] to the holder in [target] and runs the block in [inputMode]; otherwise runs the
 * block in [scope] under a 1500 ms timeout and releases the guard in [target] unless the priority is
 * [InputPriority.PreventUserInput].
 */
class InputGuardCoroutine(
    @JvmField val target: Any?,
    @JvmField val scope: Any?,
    @JvmField val inputMode: Any?,
    continuation: Continuation2?,
    @JvmField val caseIndex: Int
) :
    SuspendLambdaBase(1, continuation),
    (Any?) -> Any? {

    @JvmField
    var label = 0

    /**
     * p1 is the completion; the fields are cast to their case-specific types and copied into the
     * new instance.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val continuation = p1 as Continuation2?
                val holder = target as ValueHolder
                val block = inputMode as (Any?, Any?, Any?) -> Any?
                InputGuardCoroutine(holder, scope, block, continuation, 0).invokeSuspend(Unit)
            }

            else -> {
                val continuation = p1 as Continuation2?
                InputGuardCoroutine(target as InputGuardHandle, scope as GuardedBlock, inputMode as InputPriority, continuation, 1).invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        if (caseIndex == 0) {
            val holder = target as ValueHolder
            val label = this.label
            if (label != 0) {
                if (label == 1) {
                    ResultUtils.throwOnFailure(result)
                } else {
                    CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                    outcome = null
                }
            } else {
                ResultUtils.throwOnFailure(result)
                // The scope is assigned before runTogether starts, so the reader built next can
                // observe it.
                holder.assign(scope)
                val reader = HolderLambda(holder, 4)
                val block = TaggedBlock(inputMode as (Any?, Any?, Any?) -> Any?, holder, null, 4)
                this.label = 1
                // Label 1 is stored first, so the eventual resume goes straight to the failure
                // check and returns Unit.
                if (Coordination.runTogether(reader, block, this) === suspended) {
                    outcome = suspended
                }
            }
            return outcome
        }

        val priority = inputMode as InputPriority
        val guarded = scope as GuardedBlock
        val guard = target as InputGuardHandle
        val label = this.label
        if (label != 0) {
            // Labels 1 and 2 both resume into the try block, although this branch only ever sets
            // label 2.
            if (label != 1 && label != 2) {
                CoroutineErrors.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        } else {
            ResultUtils.throwOnFailure(result)
        }
        // The try covers both the first start and a resume. A failure thrown by the timeout
        // helper, or carried in the resumed result, therefore reaches the catch, which releases
        // the guard before rethrowing.
        try {
            if (label != 0) {
                ResultUtils.throwOnFailure(result)
            } else {
                val block = SuspendBlockCoroutine(guarded, null, 14)
                this.label = 2
                // 1500L is passed as the timeout together with this continuation. When the helper
                // suspends, the return skips the release below, so the release happens only once
                // the coroutine is resumed.
                if (TimeoutSupport.runWithTimeout(TimeoutScope(1500L, this), block) === suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // PreventUserInput skips the release on both exits, so under that priority the guard
            // stays held after the block.
            if (priority != InputPriority.PreventUserInput) {
                guard.release()
            }
            throw e
        }
        if (priority != InputPriority.PreventUserInput) {
            guard.release()
        }
        return outcome
    }
}
