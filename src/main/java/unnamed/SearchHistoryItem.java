package unnamed;

/**
 * One past search: its row id (Id_Auto) and text (Name) in table searchhistory.
 */
public class SearchHistoryItem {
    public int id;
    public String name;
}
