package unnamed;

public class LoadMoreInsertRunnable implements Runnable {
    public final LoadMoreState adapter;

    public LoadMoreInsertRunnable(LoadMoreState adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The new item must already be appended. An empty list would notify position -1.
        adapter.videoAdapter.notifyItemInserted(adapter.items.size() - 1);
    }
}
