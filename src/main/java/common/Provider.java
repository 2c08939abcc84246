package common;

/** Hands out an instance when asked (a lazily made or shared dependency). */
public interface Provider<T> {
  T get();
}
