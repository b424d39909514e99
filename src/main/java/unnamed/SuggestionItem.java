package unnamed;

/**
 * One suggestion of the suggest endpoint.
 */
public class SuggestionItem {
    public String text;
}
