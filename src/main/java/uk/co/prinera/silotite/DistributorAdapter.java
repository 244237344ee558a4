package uk.co.prinera.silotite;

/**
 * The type of DistributorActivity's distributorAdapter field, which nothing creates or reads.
 */
public class DistributorAdapter {
}
