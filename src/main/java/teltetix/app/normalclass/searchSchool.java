package teltetix.app.normalclass;

/**
 * One row of the advanced school search. SchoolsSearchPage keeps a list of these, but builds its
 * rows from string arrays, so no member is read yet.
 */
public class searchSchool {
}
