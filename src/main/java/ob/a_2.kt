package ob

// The short name under which the registry's factories implement a no-argument function.
typealias a_2<T> = () -> T
