/*
 * Static entry points for sequences. Every method passes its arguments unchanged to one static
 * method of the same name and returns that result, with no logic or state of its own. Operations
 * on an existing Traversable go to SequenceOperations. Builders go to SequenceBuildersCommon,
 * except the two that take a Function2 block, which go to SequenceBuildersJvm.
 */
package sequence;

import java.util.Iterator;
import java.util.List;

import function.Function0;
import function.Function1;
import function.Function2;

public abstract class SequenceUtilsKt extends SequenceOperations {
   /**
    * All nine arguments, including mask and marker, are forwarded as given, so callers must supply
    * every one of them.
    */
   public static String joinToString(Traversable sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
      return SequenceOperations.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   public static Traversable plus(Traversable sequence, Object element) {
      return SequenceOperations.plus(sequence, element);
   }

   /**
    * drop and takeFirst take an int count that is passed on unchecked, so any range rules for n
    * live in SequenceOperations.
    */
   public static Traversable drop(Traversable sequence, int n) {
      return SequenceOperations.drop(sequence, n);
   }

   public static Traversable filter(Traversable sequence, Function1 predicate) {
      return SequenceOperations.filter(sequence, predicate);
   }

   /**
    * toList and toMutableList are separate forwards, and each reaches its own SequenceOperations
    * method.
    */
   public static List toList(Traversable sequence) {
      return SequenceOperations.toList(sequence);
   }

   public static List toMutableList(Traversable sequence) {
      return SequenceOperations.toMutableList(sequence);
   }

   /**
    * This and asSequenceFromProvider are the only members here that reach SequenceBuildersJvm.
    */
   public static Iterator iteratorOf(Function2 block) {
      return SequenceBuildersJvm.iteratorOf(block);
   }

   public static Traversable asSequenceFromProvider(Function2 block) {
      return SequenceBuildersJvm.asSequenceFromProvider(block);
   }

   /**
    * asSequence, emptySequence, both generate variants and sequenceOf all reach
    * SequenceBuildersCommon.
    */
   public static Traversable asSequence(Iterator iterator) {
      return SequenceBuildersCommon.asSequence(iterator);
   }

   public static Traversable emptySequence() {
      return SequenceBuildersCommon.emptySequence();
   }

   public static Traversable generateSeededSequence(Object seed, Function1 nextFunction) {
      return SequenceBuildersCommon.generateSeededSequence(seed, nextFunction);
   }

   public static Traversable generateSequence(Function0 nextFunction) {
      return SequenceBuildersCommon.generateSequence(nextFunction);
   }

   /**
    * The varargs array is handed on as one Object[], without being copied here.
    */
   public static Traversable sequenceOf(Object... elements) {
      return SequenceBuildersCommon.sequenceOf(elements);
   }

   public static Iterable asIterable(Traversable sequence) {
      return SequenceOperations.asIterable(sequence);
   }

   public static int count(Traversable sequence) {
      return SequenceOperations.count(sequence);
   }

   public static Traversable takeFirst(Traversable sequence, int n) {
      return SequenceOperations.takeFirst(sequence, n);
   }

   public static Traversable takeWhile(Traversable sequence, Function1 predicate) {
      return SequenceOperations.takeWhile(sequence, predicate);
   }

   public static Traversable dropWhile(Traversable sequence, Function1 predicate) {
      return SequenceOperations.dropWhile(sequence, predicate);
   }

   public static Traversable distinct(Traversable sequence) {
      return SequenceOperations.distinct(sequence);
   }

   public static Object first(Traversable sequence) {
      return SequenceOperations.first(sequence);
   }

   public static Traversable map(Traversable sequence, Function1 transform) {
      return SequenceOperations.map(sequence, transform);
   }

   public static Object last(Traversable sequence) {
      return SequenceOperations.last(sequence);
   }

   public static Traversable filterNot(Traversable sequence, Function1 predicate) {
      return SequenceOperations.filterNot(sequence, predicate);
   }

   public static Traversable mapNotNull(Traversable sequence, Function1 transform) {
      return SequenceOperations.mapNotNull(sequence, transform);
   }

   /**
    * The return type is Comparable, so elements must be mutually comparable for the delegate to
    * pick a maximum.
    */
   public static Comparable max(Traversable sequence) {
      return SequenceOperations.max(sequence);
   }

   /**
    * plus takes a single element, while plusAll takes an Iterable of them, and each goes to its
    * own SequenceOperations method.
    */
   public static Traversable plusAll(Traversable sequence, Iterable elements) {
      return SequenceOperations.plusAll(sequence, elements);
   }
}
