/*
 * Completions record results by name in a LinkedHashMap, so the printout keeps the order in which
 * entries were first filed. Frames are pushed by hand until the animator stops running, 16,000,000
 * ns apart.
 */
package unnamed

/**
 * How a caller uses the library: a context with a frame clock, a few coroutine bodies started and
 * driven by frames to their result, then toolbar slots drawn into a composer.
 */
fun main() {
    val clock = FrameClock()
    val results = LinkedHashMap<String, Any?>()
    fun completion(name: String) = object : Continuation2 {
        override val context = clock

        override fun resumeWith(result: Any?) {
            results[name] = result
        }
    }

    val animator = ZeroAnimator(AnimationSpecs.spring(1.0F, 400.0F, 0.01F, 0)).apply { value = 10.0F }
    var moved = 0.0F
    var frames = 0
    animator.animateToZero({ moved += it as Float; Unit }, { frames++ }, completion("animateToZero"))

    val list = ListScrollState()
    // Stores invoke's own return value under its own name. The completion named scroll adds an
    // entry only if it is ever resumed.
    results["scroll to item 4"] = SuspendBlockCoroutine(list, 4, null, 3).invoke(ScrollingScope(), completion("scroll"))

    val guard = InputGuardHandle()
    val scope = ScopeHandle(clock)
    results["dispatch at user input"] = DispatchCoroutine(guard, null, 1).invoke(scope, completion("dispatch at user input"))
    // The guard is already held from the user-input dispatch above, so this default-priority
    // dispatch suspends until guard.release runs.
    DispatchCoroutine(guard, null, 0).invoke(scope, completion("dispatch at default, once released"))

    var time = 0L
    // Every coroutine started above that waits on frames advances only inside this loop.
    while (animator.isRunning) {
        time += 16_000_000L
        clock.sendFrame(time)
    }
    guard.release()

    println("animateToZero moved $moved in $frames frames, value now ${animator.value}")
    println("list position: item ${list.scrollPosition.index.intValue()}, offset ${list.scrollPosition.scrollOffset.intValue()}")
    results.forEach { (name, result) -> println("$name -> $result") }

    val composer = ComposerScope(SettingsState(0xFFE65100L, 0xFF1565C0L))
    for (slot in listOf(2, 10, 13)) ToolbarIconLambda(slot).invoke(composer, 0)
    composer.nodes.forEach { println("slot drew ${it.kind} ${it.text ?: it.icon?.name ?: ""} size ${it.size} tint ${java.lang.Long.toHexString(it.tint)}") }
}
