package mvp;

/** What every presenter's view is; the views declare their own callbacks. */
public interface BaseView {
}
