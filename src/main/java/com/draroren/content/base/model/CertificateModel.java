package com.draroren.content.base.model;

/**
 * Acknowledges that the server issued the certificate of a finished content.
 */
public class CertificateModel {
}
