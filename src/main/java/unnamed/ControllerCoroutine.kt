/*
 * Runs one call to the controller's execute as a two-argument suspend lambda. invoke makes a fresh
 * copy through create and starts it with invokeSuspend. invokeSuspend sets label 1 before calling
 * execute, so a later resume only rethrows a failed result and then returns Unit. If execute
 * suspends, the marker is passed up to the caller.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Awaits [ControllerHandle.execute]. */
class ControllerCoroutine(
    @JvmField val controller: ControllerHandle,
    continuation: Continuation2?,
    @JvmField val caseIndex: Int
) : SuspendLambdaBase(2, continuation), (Any?, Any?) -> Any? {

    /**
     * Resume point: 0 before the first run and 1 once execute has been called; any other value
     * raises an illegal-state error.
     */
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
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
            this.label = 1
            if (controller.execute(this) === suspended) {
                outcome = suspended
            }
        }
        return outcome
    }

    override fun create(completion: Continuation2?, value: Any?): Continuation2 {
        // A new instance gives each start its own label starting at 0; caseIndex is reduced to 0
        // or 1, so 5 becomes 1.
        return ControllerCoroutine(controller, completion, if (caseIndex == 0) 0 else 1)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as ScopeHandle
        val continuation = p2 as Continuation2?
        return (create(continuation, scope) as ControllerCoroutine).invokeSuspend(Unit)
    }
}
