package bike.johnson.com.bike.a.a.empty;

/**
 * View contract with no methods.
 */
public interface EmptyView {
}
