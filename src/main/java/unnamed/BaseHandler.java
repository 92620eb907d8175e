package unnamed;

public abstract class BaseHandler {
    /**
     * Created once when the class loads and shared by every user of DEFAULT.
     */
    public static final NoopHandler DEFAULT = new NoopHandler();

    public abstract void process(Request request);

    public void handle(ChangeEvent event, NodeState state) {
        // Does nothing by default; subclasses may override.
    }
}
