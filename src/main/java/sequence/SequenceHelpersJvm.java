package sequence;

/**
 * Empty package-private abstract class that only extends SequenceBuildersJvm.
 */
abstract class SequenceHelpersJvm extends SequenceBuildersJvm {
}
