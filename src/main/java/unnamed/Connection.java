package unnamed;

/**
 * A network connection; only used as a field type, nothing opens one.
 */
public interface Connection
{
}
