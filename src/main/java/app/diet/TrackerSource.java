package app.diet;

import java.util.List;

public interface TrackerSource {

  boolean isEmpty();

  List getItems();
}
