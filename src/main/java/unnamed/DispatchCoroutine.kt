/*
 * Runs one dispatch on the input guard as a two-argument suspend lambda. invoke builds a fresh
 * copy with create and starts it. invokeSuspend sets label 1 before calling dispatch, and a resume
 * at label 1 only rethrows a failure. The priority is chosen from caseIndex each time the body
 * starts.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Runs [InputGuardHandle.dispatch] with default priority (case 0) or user-input priority. */
class DispatchCoroutine(
    @JvmField val owner: InputGuardHandle,
    continuation: Continuation2?,
    @JvmField val caseIndex: Int,
) : SuspendLambdaBase(2, continuation), (Any?, Any?) -> Any? {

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
            // caseIndex 0 gives Default; any other value, such as 1 or 7, gives UserInput. Only
            // the suspension marker is checked in the result.
            if (owner.dispatch(if (caseIndex == 0) InputPriority.Default else InputPriority.UserInput, this) === suspended) {
                outcome = suspended
            }
        }
        return outcome
    }

    override fun create(completion: Continuation2?, value: Any?): Continuation2 {
        // Reducing caseIndex to 0 or 1 leaves the priority unchanged, because every nonzero value
        // already selects UserInput.
        return DispatchCoroutine(owner, completion, if (caseIndex == 0) 0 else 1)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as ScopeHandle
        val continuation = p2 as Continuation2?
        return (create(continuation, scope) as DispatchCoroutine).invokeSuspend(Unit)
    }
}
