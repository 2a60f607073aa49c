package app.diet;

public interface TimeProvider {
  public TimeField getTime();
}
