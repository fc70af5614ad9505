package app.scratch2;

import java.util.ArrayList;

/**
 * Crossword boards of the word cards, ten in each table. A layout is 349 bytes: the 11x11 grid
 * (cell x, y at x * 11 + y; 0 is a block, 1-26 the letters A-Z), then the 19 words of 12 bytes
 * each (9 letters padded with 0, then start x, start y and direction, 0 across and 1 down), in
 * the length order 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3.
 */
public class BoardLayoutsA {
    public static byte[][] first = BoardLayoutsA.layouts(11, 9,
            "SHUT......E.I.O.P..OUT.TORSI....C.C.E.AMBUSHTHE..N.R.C.A...HOMONYMB..T.S.C.T..TOUR..C.H..S.N.GOODIE.A.I.N.L.N..RECOUPING.",
            "V...I....P.E.MAGNOLIA.E.A.N.U..C.RADIO.N..E.S.C.RECTUMS..A.A.E..A..SPINES.SKY.P..T..O.E.LAWS.P.PORT.R.I.LEE...REAR.Y.NAYS",
            "FUGITIVES.D..R..S..COO.HICKS..A.GB.D..UNCLE.E.D..E..L.ISOLOED.COTSE.E.X...P.LT.SECRETS.E....E..O.G.....LENT.N...IFS..SHUN",
            "SALLY.PAL..E..I..R.A..THICKLY.V.D.E.E.A.BANIBRAN.D....S.N.SALLOWER.I.E.E.L..EBANDED.D..PO...A.MEDIAA...S..N..I.LOOT.....R",
            "...CHIC.RUN...A...L..OP..N.S.EGGSURINATES..YM..O.R.TAN.MEANDER....E.D..A..J..L.E..KNEEL.IMPURE..W.TN.T..DAZE.AGASPS...LIP",
            "..VOLLEYED..A.C.O...I..S.CHIEFESTTHOU.T.E.P.R..P.ENTRAPOILY.R.C.R.D.A.ISTHMI...B...A..T.PAS..PUPPY.E.....N.O..R.....TIDE.",
            "S.....IRKS.Q.CHATS..U.U.O...L..I.A.N.F.EDIT.WICKETS.F..K.E.I..USE.I.ROGUES...N.T.N..USERGLOSSIER.B....K...P.B..PLY.HUSKS.",
            "..B..DEEDS...O.I.I..E..CAPS.G.SEC.R..L.H...O.A.JETTISON.W.U.A.S..GCLOSET.TRUE...T.T.H..NKIWI.O.M..I.C.FLOTILLAVERY......L",
            "K.A........NOSES.N.G.JO.K..MENU.OW..F..W.R.BNEBULA.SUMS.L.M.R.O.A..EVICTIONS..V.G.I.T.O..E.A.S.HUNGINITIATE..U...E.N..HEM",
            ".REGIMENT...E.R..X.I..CANONICAL.W.L.U..I.L.A.L.P.ASSIGNLYRIC.E.N.EU..N...AGEDCLOG.I.G.G.K.M..FRO.O.SLED.S..ASK..N........");
    public static byte[][] second = BoardLayoutsA.layouts(11, 9,
            "ARE.ADS..M...L...ONTO.INFO..L..V.O.....OFFEDTRACK..E..IA..H.S.R..SS.WINTERING...R.R.Y..U.W.PLACID.ILENS.T.N..S.T..BAGGAGE",
            "T.BLAB.BLURE.O.L..O...ADO.G..Y.H...TWANGS.O..O.O..A.END.VIOLAS..O..E.D..HAIRS.R.E..E...TWRONGEST..A.A.E...I..VENGRAVING.E",
            "E.PECK..I..R...O...R..AIL.MANGE....I.B..L.U...E..SWATS.GRUB.T.D.I..E.ABANDONS.S.B.M.E.G..CRISPING.D.U.E.E.E..ATEARED.DAUB",
            "ZINC......S.N.A..IDIOT.C.COB..M.YWHOA..D.PALO..OBLIGE.EO...A.P.N.....SCALED..ICE.K.O..S..A.PLUMPING.L..O.A..A..FRIGHTING.",
            "G.R..U.....R.EONS.ZINCE.S..E....HWHIFF.S.G.A..N.LINGOES....A.O.R.E..U.GOODIE.EAR.P.Z.L.EG.GROVELLEDODE.L...A.D...NERVES.Y",
            "PLANETARY....N...N.ERA.STOLEN.T.P..L.O.ELITE..E.S.X...SHARDSHIP...E.S.E.N.A..A..USAGES.AP..S.M..K.TS..E.P..EWE.TAR.SLID..",
            ".IMP...L.S.S.U..PLUCK.CEDE...N.I.A..V.S.A...R.HISTORIC....C.R..M..S..TEACUP.MKIWI.T..L.EE..OVATIONSWARN..A.R.S...STAPLE.Y",
            "....U......HICKS.P.F..I.A.E.UPON.VIPER.F.C.IE.T..AFFIRMS.U..M.L..A..REMEDYINGDOE..B.O..IY.SODA.V..NE..U.SLEEVE..DRY..R..S",
            "S...IFS....POLO..K..C.Y..U.SIGMA..WAR.T...N..A.STABLING.S...M.O.O.SPEW.PRYINGO..R.E.A..OI..YODELLEDL..E.E.T..L..DRESSY..Y",
            ".......AEON..SHAPE...OARC..A.DUST..H..P.I..EPROCLAIM.D.I.O.E..EYESPOLKA..N.G.E...DENSER.SEA.E..I.E...PORTHOLE.WOE.S..N...");
    public static byte[][] third = BoardLayoutsA.layouts(11, 9,
            "M....AIDE.JIRISES.I..AL..E.HINDERI..A.I...A.TENSING.ITSA..O.G...E.NOUNS..LONEC..A...A..EYELLOWED..L.A.....ELMS.R..BAUD...",
            "ASH.C.PLUM...USAGE..A.I.S.R.N.ITSMUTATING.S.M.L.E.Y....IDEALS.....G.R..I.....RESOUND.ACTA..W.G.U.H.T..N.ENSUE.EYES.R.E.F.",
            "CHI....BREW..VILLA.E.A..Y..O..IRKL..STARTS.EA..E.F.A.A.USURPS.MUSTD..V...E.H.ATTACKING.AB..N...E..BLOATHE.S..LE.....ESSAY",
            "BETA...VEERA..USE....AB..R..PAWEDE.RABBI...I....A.T.I.O..TACKIEST...R.K.E.S..CHI.PODIUM.U.VIA...I..P.I.C...NAGSPARKLING..",
            "H.T.B..WIZ.EXHORT.A...A.E.I.PREY.R...N.E..A.TAILGATE.K.B.T.I.E....E.A.N.RUSTYALLEGES.T.OT.I..A.ZEAL..CONS..M.K.....E.ASKS",
            "ATE.M..R....W..OWNER..HOG.U..D..B..N.SAUSAGE.SURE.N.D.Q.K....H.V.UREEF.BOVINE.W.E..O.C.A...RISKIEST...R..E...HLADY.ADAPTS",
            "SANE....A...L.G..FLU...PROOF..THY.H...ONTO..CANCEL.E...L..H.L.ALSOA.ROBOTS..FI..O.W....FM..SUICIDES.FOE.N....E...YOGHOURT",
            ".SCALDING...O..O.......M..ONSET..LEARN.I.RAM....E.L.O....KEYWORD.ICAN.I..E..TL.I.E..TWOSADVISORY.A.S.E....PORKP.STRIPE...",
            "COG.....PER.V.T...W..UTAXI.BLASTSR..P.O.T..TI..SLOVENLYOBEY.K.R.I..A..FITFUL..S.F.N.A.T..ILLEGAL.E..N.U.S.LADE..WEE......",
            "F..TIDED.J.O..R..W..E.CANED.E.ALEI..A.P.G.L....DESTROYSWETS.A.O.F.I.I.ALKALISS.C..M.N.S.TAKE.SMITHS.S.....N..H.K....AGREE");

    /**
     * Turns grids written row by row, '.' for a block and A-Z for the letters 1-26, into layouts:
     * the size x size cells with cell x, y at x * size + y, then every word of two or more letters,
     * longest first, as its letters padded with 0 to slot bytes, its start x and y and its
     * direction (0 across, 1 down).
     */
    static byte[][] layouts(int size, int slot, String... grids) {
        byte[][] layouts = new byte[grids.length][];
        for (int n = 0; n < grids.length; n++) {
            String grid = grids[n];
            // {x, y, direction, length} of each word, across words first
            ArrayList<int[]> words = new ArrayList<>();
            for (int dir = 0; dir < 2; dir++) {
                for (int a = 0; a < size; a++) {
                    for (int b = 0; b < size; b++) {
                        int len = 0;
                        while (b + len < size && cell(grid, size, dir, a, b + len) > 0) len++;
                        if (len > 1) words.add(dir == 0 ? new int[]{b, a, 0, len} : new int[]{a, b, 1, len});
                        b += len;
                    }
                }
            }
            words.sort((p, q) -> q[3] - p[3]);
            byte[] layout = layouts[n] = new byte[size * size + words.size() * (slot + 3)];
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) layout[x * size + y] = cell(grid, size, 0, y, x);
            }
            for (int w = 0; w < words.size(); w++) {
                int[] word = words.get(w);
                int at = size * size + w * (slot + 3);
                for (int k = 0; k < word[3]; k++) {
                    layout[at + k] = word[2] == 0 ? cell(grid, size, 0, word[1], word[0] + k) : cell(grid, size, 1, word[0], word[1] + k);
                }
                layout[at + slot] = (byte) word[0];
                layout[at + slot + 1] = (byte) word[1];
                layout[at + slot + 2] = (byte) word[2];
            }
        }
        return layouts;
    }

    /** The letter number at position b of row a (direction 0) or of column a (direction 1). */
    private static byte cell(String grid, int size, int dir, int a, int b) {
        char c = dir == 0 ? grid.charAt(a * size + b) : grid.charAt(b * size + a);
        return (byte) (c == '.' ? 0 : c - 'A' + 1);
    }
}
