package sequence;

/**
 * Empty package-private abstract class that only extends SequenceBuildersCommon.
 */
abstract class SequenceHelpersCommon extends SequenceBuildersCommon {
}
