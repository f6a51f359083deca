package com.draroren.cryptoview

const val DATABASE_NAME = "cryptoview.db"               // Nom du fichier de la base de données
/**
 * Raise this whenever CryptoData columns change, together with a Room migration.
 */
const val DATABASE_VERSION = 1                          // Version de la base de données
