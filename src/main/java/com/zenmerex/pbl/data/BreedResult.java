/*
 * Possible outcomes of one breeding step; PokemonBreedData stores the chosen one by name under
 * breed-res.
 */
package com.zenmerex.pbl.data;

public enum BreedResult {
    NORMAL,
    DIE,
    EUNUCH,
    IVS_UP,
    BAN,
    FULL

}
