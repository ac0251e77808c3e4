/*
 * Holds only compile-time int constants: scalar positions and int arrays of attribute ids, with no
 * methods, no instance state and no call order to keep. A caller pairs an array with a position
 * constant to pick one id, so a position is meaningful only against the array it was counted in;
 * the number 4, for instance, picks 0x7f0304c0 from ARR_e but 0x7f0301cc from ARR_k. Every
 * non-empty array lists its entries in ascending numeric order, so values starting 0x0101 come
 * before values starting 0x7f03 wherever both occur. Because the class is abstract, it cannot be
 * instantiated directly, and its members are read statically.
 */
package app.resources;

/**
 * Styleable attribute sets (int arrays of attribute resource ids) and the
 * indices of single attributes within those sets.
 */
public abstract class ResourceIds {
    /**
     * Each scalar ID_ constant is a zero-based position into one of the arrays below, not an
     * attribute id itself; a position at or beyond the length of the array it is used with throws
     * ArrayIndexOutOfBoundsException when read. Since entries are kept in ascending order,
     * inserting a new id into an array moves every later entry up by one, and each position
     * constant counted past that point must then be raised by one to keep selecting the same id.
     */
    public static final int ID_A = 0x0006;
    public static final int ID_A0 = 0x0000;
    public static final int ID_A3 = 0x0004;
    /**
     * ID_A3 and ID_A5 both hold 4, and the pairs B3/B5 through F3/F5 are likewise equal (5 through
     * 9); equal values are not duplicates in any harmful sense, because each one selects a
     * position in whichever array it is paired with.
     */
    public static final int ID_A5 = 0x0004;
    public static final int ID_A6 = 0x0000;
    /**
     * The suffix-7 constants climb from ID_T7 = 0 up to ID_R7 = 0x47, which is 71 in decimal, so
     * an array read with ID_R7 needs at least 72 entries; ARR_z6, ARR_s, ARR_C1, ARR_B1 and ARR_E1
     * are long enough, while a shorter array such as ARR_W7 (30 entries) would throw.
     */
    public static final int ID_A7 = 0x0034;
    public static final int ID_B = 0x0007;
    public static final int ID_B0 = 0x0001;
    public static final int ID_B3 = 0x0005;
    public static final int ID_B5 = 0x0005;
    public static final int ID_B6 = 0x0001;
    public static final int ID_B7 = 0x0035;
    public static final int ID_C = 0x0008;
    /**
     * ID_C0 is 3 while ID_B0 is 1, so no constant in the uppercase suffix-0 run holds 2; from
     * ID_C0 onward the run rises by one per letter, reaching ID_Z0 = 0x1a (26).
     */
    public static final int ID_C0 = 0x0003;
    public static final int ID_C3 = 0x0006;
    public static final int ID_C5 = 0x0006;
    public static final int ID_C6 = 0x0002;
    public static final int ID_C7 = 0x0036;
    public static final int ID_D = 0x0009;
    public static final int ID_D0 = 0x0004;
    public static final int ID_D3 = 0x0007;
    public static final int ID_D5 = 0x0007;
    public static final int ID_D6 = 0x0003;
    public static final int ID_D7 = 0x0037;
    public static final int ID_E = 0x000a;
    public static final int ID_E0 = 0x0005;
    public static final int ID_E3 = 0x0008;
    public static final int ID_E5 = 0x0008;
    public static final int ID_E6 = 0x0004;
    public static final int ID_E7 = 0x0038;
    public static final int ID_F = 0x000b;
    public static final int ID_F0 = 0x0006;
    public static final int ID_F3 = 0x0009;
    public static final int ID_F5 = 0x0009;
    public static final int ID_F6 = 0x0005;
    public static final int ID_F7 = 0x0039;
    public static final int ID_G = 0x000c;
    public static final int ID_G0 = 0x0007;
    /**
     * ID_G2 = 0 starts the uppercase suffix-2 run, which rises by one per letter through ID_M2 = 6
     * and then restarts at ID_N2 = 0, so G2 and N2 both name the first position of their arrays.
     */
    public static final int ID_G2 = 0x0000;
    public static final int ID_G6 = 0x0006;
    public static final int ID_G7 = 0x003a;
    public static final int ID_H = 0x000d;
    public static final int ID_H0 = 0x0008;
    public static final int ID_H2 = 0x0001;
    /**
     * ID_H3 = 0 begins a suffix-3 run that differs from the A3..F3 values above it; ID_H3 through
     * ID_O3 go 0 to 7, then ID_P3 jumps to 0x0b (11) and ID_Q3 to 0x0c (12).
     */
    public static final int ID_H3 = 0x0000;
    public static final int ID_H6 = 0x0007;
    public static final int ID_H7 = 0x003b;
    public static final int ID_I = 0x000e;
    public static final int ID_I0 = 0x0009;
    public static final int ID_I2 = 0x0002;
    public static final int ID_I3 = 0x0001;
    public static final int ID_I5 = 0x0002;
    public static final int ID_I6 = 0x0008;
    public static final int ID_I7 = 0x003e;
    public static final int ID_J = 0x000f;
    public static final int ID_J0 = 0x000a;
    public static final int ID_J2 = 0x0003;
    public static final int ID_J3 = 0x0002;
    public static final int ID_J5 = 0x0003;
    public static final int ID_J6 = 0x0009;
    public static final int ID_J7 = 0x003f;
    public static final int ID_K = 0x0010;
    public static final int ID_K0 = 0x000b;
    public static final int ID_K2 = 0x0004;
    public static final int ID_K3 = 0x0003;
    /**
     * ID_K4 = 0 begins the uppercase suffix-4 run, which goes 0 through 4 for K4..O4 and restarts
     * at ID_Q4 = 0.
     */
    public static final int ID_K4 = 0x0000;
    public static final int ID_K5 = 0x0004;
    public static final int ID_K6 = 0x000a;
    public static final int ID_K7 = 0x0040;
    public static final int ID_L = 0x0011;
    public static final int ID_L0 = 0x000c;
    public static final int ID_L2 = 0x0005;
    public static final int ID_L3 = 0x0004;
    public static final int ID_L4 = 0x0001;
    public static final int ID_L5 = 0x0005;
    public static final int ID_L6 = 0x000b;
    public static final int ID_L7 = 0x0041;
    public static final int ID_M = 0x0012;
    public static final int ID_M0 = 0x000d;
    /**
     * ID_M1 = 0 and ID_N1 = 1 are followed by a restart at ID_P1 = 0, which then rises by one per
     * letter to ID_Z1 = 0x0a (10).
     */
    public static final int ID_M1 = 0x0000;
    public static final int ID_M3 = 0x0005;
    public static final int ID_M4 = 0x0002;
    public static final int ID_M5 = 0x0006;
    public static final int ID_M6 = 0x000c;
    public static final int ID_M7 = 0x0042;
    public static final int ID_N = 0x0013;
    public static final int ID_N0 = 0x000e;
    public static final int ID_N1 = 0x0001;
    public static final int ID_N2 = 0x0000;
    public static final int ID_N3 = 0x0006;
    public static final int ID_N4 = 0x0003;
    public static final int ID_N6 = 0x000d;
    public static final int ID_N7 = 0x0043;
    public static final int ID_O = 0x0014;
    public static final int ID_O0 = 0x000f;
    public static final int ID_O2 = 0x0001;
    public static final int ID_O3 = 0x0007;
    public static final int ID_O4 = 0x0004;
    public static final int ID_O6 = 0x000e;
    public static final int ID_O7 = 0x0044;
    public static final int ID_P = 0x0015;
    public static final int ID_P0 = 0x0010;
    public static final int ID_P1 = 0x0000;
    public static final int ID_P2 = 0x0002;
    /**
     * ID_P3 is 0x0b (11) and ID_Q3 is 0x0c (12), so an array read with ID_Q3 must hold at least 13
     * entries.
     */
    public static final int ID_P3 = 0x000b;
    public static final int ID_P6 = 0x000f;
    public static final int ID_P7 = 0x0045;
    public static final int ID_Q0 = 0x0011;
    public static final int ID_Q1 = 0x0001;
    public static final int ID_Q2 = 0x0003;
    public static final int ID_Q3 = 0x000c;
    public static final int ID_Q4 = 0x0000;
    /**
     * ID_Q5 = 0 restarts the suffix-5 numbering below ID_A5..ID_P5; it climbs by one per letter to
     * ID_Z5 = 9 and continues with ID_a5 = 0x0a.
     */
    public static final int ID_Q5 = 0x0000;
    public static final int ID_Q6 = 0x0010;
    public static final int ID_Q7 = 0x0046;
    public static final int ID_R0 = 0x0012;
    public static final int ID_R1 = 0x0002;
    public static final int ID_R2 = 0x0004;
    public static final int ID_R4 = 0x0001;
    public static final int ID_R5 = 0x0001;
    public static final int ID_R6 = 0x0011;
    public static final int ID_R7 = 0x0047;
    public static final int ID_S0 = 0x0013;
    public static final int ID_S1 = 0x0003;
    public static final int ID_S2 = 0x0005;
    /**
     * ID_S3 = 0 is another restart of the suffix-3 numbering; ID_T3 through ID_W3 follow as 1 to
     * 4, and ID_X3 jumps to 6.
     */
    public static final int ID_S3 = 0x0000;
    public static final int ID_S4 = 0x0002;
    public static final int ID_S5 = 0x0002;
    public static final int ID_S6 = 0x0012;
    /**
     * The unsuffixed constants ID_T, ID_U and ID_V hold 0, 1 and 2, and ID_X, ID_Y and ID_Z repeat
     * 0, 1 and 2, so ID_T and ID_X select the same position when used with the same array.
     */
    public static final int ID_T = 0x0000;
    public static final int ID_T0 = 0x0014;
    public static final int ID_T1 = 0x0004;
    public static final int ID_T2 = 0x0006;
    public static final int ID_T3 = 0x0001;
    public static final int ID_T4 = 0x0003;
    public static final int ID_T5 = 0x0003;
    public static final int ID_T6 = 0x0013;
    /**
     * ID_T7, ID_U7 and ID_V7 are the first three positions of the suffix-7 run; the run picks up
     * again at ID_a7 = 0x1a (26), so no suffix-7 constant here holds a value from 3 to 25.
     */
    public static final int ID_T7 = 0x0000;
    public static final int ID_U = 0x0001;
    public static final int ID_U0 = 0x0015;
    public static final int ID_U1 = 0x0005;
    public static final int ID_U2 = 0x0007;
    public static final int ID_U3 = 0x0002;
    public static final int ID_U4 = 0x0004;
    public static final int ID_U5 = 0x0004;
    public static final int ID_U6 = 0x0014;
    public static final int ID_U7 = 0x0001;
    public static final int ID_V = 0x0002;
    public static final int ID_V0 = 0x0016;
    public static final int ID_V1 = 0x0006;
    public static final int ID_V2 = 0x0008;
    public static final int ID_V3 = 0x0003;
    public static final int ID_V4 = 0x0005;
    public static final int ID_V5 = 0x0005;
    public static final int ID_V6 = 0x0015;
    public static final int ID_V7 = 0x0002;
    public static final int ID_W0 = 0x0017;
    public static final int ID_W1 = 0x0007;
    public static final int ID_W2 = 0x0009;
    public static final int ID_W3 = 0x0004;
    public static final int ID_W4 = 0x0006;
    public static final int ID_W5 = 0x0006;
    public static final int ID_W6 = 0x0016;
    /**
     * ID_X = 0 restarts the unsuffixed numbering; ID_Y and ID_Z follow with 1 and 2, and the
     * lowercase ID_u through ID_z reuse 0 to 5 after that.
     */
    public static final int ID_X = 0x0000;
    public static final int ID_X0 = 0x0018;
    public static final int ID_X1 = 0x0008;
    public static final int ID_X2 = 0x000a;
    public static final int ID_X3 = 0x0006;
    public static final int ID_X4 = 0x0007;
    public static final int ID_X5 = 0x0007;
    public static final int ID_X6 = 0x0017;
    public static final int ID_Y = 0x0001;
    public static final int ID_Y0 = 0x0019;
    public static final int ID_Y1 = 0x0009;
    public static final int ID_Y2 = 0x000b;
    public static final int ID_Y3 = 0x0007;
    public static final int ID_Y4 = 0x0008;
    public static final int ID_Y5 = 0x0008;
    public static final int ID_Y6 = 0x0018;
    public static final int ID_Z = 0x0002;
    public static final int ID_Z0 = 0x001a;
    public static final int ID_Z1 = 0x000a;
    public static final int ID_Z2 = 0x000c;
    public static final int ID_Z3 = 0x0008;
    public static final int ID_Z4 = 0x0009;
    public static final int ID_Z5 = 0x0009;
    public static final int ID_Z6 = 0x0019;
    /**
     * The lowercase suffix-0 constants begin at ID_a0 = 3 rather than 0 and rise by one per letter
     * to ID_s0 = 0x15 (21); ID_t0 is 0x17 (23), so no lowercase suffix-0 constant holds 22.
     */
    public static final int ID_a0 = 0x0003;
    /**
     * The lowercase suffix-1 run starts at ID_a1 = 0x1b (27) and ends at ID_n1 = 0x29 (41), with
     * ID_k1 = 0x25 followed by ID_l1 = 0x27; an array read with ID_n1 needs at least 42 entries.
     */
    public static final int ID_a1 = 0x001b;
    public static final int ID_a2 = 0x000b;
    public static final int ID_a3 = 0x000d;
    public static final int ID_a4 = 0x0009;
    public static final int ID_a5 = 0x000a;
    /**
     * ID_a7 = 0x1a (26) resumes the suffix-7 run, which then rises by one per letter through the
     * lowercase names to ID_z7 = 0x33 (51) and continues at ID_A7 = 0x34.
     */
    public static final int ID_a7 = 0x001a;
    public static final int ID_b0 = 0x0004;
    public static final int ID_b1 = 0x001c;
    public static final int ID_b2 = 0x000c;
    public static final int ID_b3 = 0x000e;
    public static final int ID_b4 = 0x000a;
    public static final int ID_b5 = 0x000b;
    public static final int ID_b7 = 0x001b;
    public static final int ID_c0 = 0x0005;
    public static final int ID_c1 = 0x001d;
    public static final int ID_c2 = 0x000f;
    /**
     * ID_c2 and ID_c3 are both 0x0f (15) and ID_d2 and ID_d3 both 0x10 (16), each pair still
     * naming a position in whichever array it is paired with.
     */
    public static final int ID_c3 = 0x000f;
    public static final int ID_c5 = 0x000c;
    public static final int ID_c7 = 0x001c;
    public static final int ID_d0 = 0x0006;
    public static final int ID_d1 = 0x001e;
    public static final int ID_d2 = 0x0010;
    public static final int ID_d3 = 0x0010;
    public static final int ID_d5 = 0x000d;
    public static final int ID_d7 = 0x001d;
    public static final int ID_e0 = 0x0007;
    public static final int ID_e1 = 0x001f;
    /**
     * ID_e3 = 0x13 (19) follows ID_d3 = 0x10 (16), so the lowercase suffix-3 run jumps by three
     * here and continues to ID_g3 = 0x15 (21).
     */
    public static final int ID_e3 = 0x0013;
    public static final int ID_e7 = 0x001e;
    public static final int ID_f0 = 0x0008;
    public static final int ID_f1 = 0x0020;
    /**
     * ID_f2 = 0 and ID_f4 = 0 both name the first position; the lowercase suffix-4 run goes 0, 1
     * for f4 and g4 and then restarts at ID_i4 = 0.
     */
    public static final int ID_f2 = 0x0000;
    public static final int ID_f3 = 0x0014;
    public static final int ID_f4 = 0x0000;
    public static final int ID_f7 = 0x001f;
    public static final int ID_g0 = 0x0009;
    public static final int ID_g1 = 0x0021;
    public static final int ID_g3 = 0x0015;
    public static final int ID_g4 = 0x0001;
    public static final int ID_g7 = 0x0020;
    public static final int ID_h0 = 0x000a;
    public static final int ID_h1 = 0x0022;
    public static final int ID_h7 = 0x0021;
    public static final int ID_i0 = 0x000b;
    public static final int ID_i1 = 0x0023;
    /**
     * ID_i3 = 0 restarts the lowercase suffix-3 numbering, which rises by one per letter through
     * ID_l3 = 3 and continues after other restarts up to ID_u3 = 9.
     */
    public static final int ID_i3 = 0x0000;
    public static final int ID_i4 = 0x0000;
    public static final int ID_i7 = 0x0022;
    public static final int ID_j0 = 0x000c;
    public static final int ID_j1 = 0x0024;
    public static final int ID_j3 = 0x0001;
    public static final int ID_j4 = 0x0001;
    public static final int ID_j7 = 0x0023;
    public static final int ID_k0 = 0x000d;
    public static final int ID_k1 = 0x0025;
    /**
     * ID_k2, ID_k6 and ID_k7 are 0, 0 and 0x24 (36): the shared letter carries no shared value,
     * and each constant is read only against its own array.
     */
    public static final int ID_k2 = 0x0000;
    public static final int ID_k3 = 0x0002;
    public static final int ID_k6 = 0x0000;
    public static final int ID_k7 = 0x0024;
    public static final int ID_l0 = 0x000e;
    public static final int ID_l1 = 0x0027;
    public static final int ID_l2 = 0x0001;
    public static final int ID_l3 = 0x0003;
    public static final int ID_l6 = 0x0001;
    public static final int ID_l7 = 0x0025;
    public static final int ID_m0 = 0x000f;
    public static final int ID_m1 = 0x0028;
    public static final int ID_m2 = 0x0002;
    /**
     * ID_m4 and ID_m5 are both 0; the lowercase suffix-5 run restarts here and again at ID_s5 and
     * ID_w5.
     */
    public static final int ID_m4 = 0x0000;
    public static final int ID_m5 = 0x0000;
    public static final int ID_m6 = 0x0002;
    public static final int ID_m7 = 0x0026;
    public static final int ID_n0 = 0x0010;
    public static final int ID_n1 = 0x0029;
    public static final int ID_n3 = 0x0001;
    public static final int ID_n4 = 0x0001;
    public static final int ID_n6 = 0x0003;
    public static final int ID_n7 = 0x0027;
    public static final int ID_o0 = 0x0011;
    public static final int ID_o3 = 0x0002;
    public static final int ID_o4 = 0x0002;
    public static final int ID_o6 = 0x0004;
    public static final int ID_o7 = 0x0028;
    public static final int ID_p0 = 0x0012;
    public static final int ID_p3 = 0x0003;
    public static final int ID_p6 = 0x0005;
    public static final int ID_p7 = 0x0029;
    public static final int ID_q0 = 0x0013;
    public static final int ID_q3 = 0x0004;
    public static final int ID_q4 = 0x0000;
    public static final int ID_q6 = 0x0006;
    public static final int ID_q7 = 0x002a;
    public static final int ID_r0 = 0x0014;
    /**
     * ID_r1 = 0 restarts the lowercase suffix-1 numbering after ID_n1 = 0x29, so the same letter
     * range now names small positions again, through ID_w1 = 2.
     */
    public static final int ID_r1 = 0x0000;
    public static final int ID_r3 = 0x0006;
    public static final int ID_r4 = 0x0001;
    public static final int ID_r6 = 0x0007;
    public static final int ID_r7 = 0x002b;
    public static final int ID_s0 = 0x0015;
    public static final int ID_s1 = 0x0001;
    public static final int ID_s3 = 0x0007;
    public static final int ID_s4 = 0x0002;
    public static final int ID_s5 = 0x0000;
    public static final int ID_s6 = 0x0008;
    public static final int ID_s7 = 0x002c;
    public static final int ID_t0 = 0x0017;
    public static final int ID_t3 = 0x0008;
    public static final int ID_t6 = 0x0009;
    public static final int ID_t7 = 0x002d;
    /**
     * ID_u, ID_v, ID_w, ID_x, ID_y and ID_z hold 0 through 5 in order, the same values as the
     * lowercase suffix-3 run from ID_w3 = 0 upward except where that run restarts.
     */
    public static final int ID_u = 0x0000;
    public static final int ID_u1 = 0x0000;
    public static final int ID_u3 = 0x0009;
    public static final int ID_u6 = 0x000a;
    public static final int ID_u7 = 0x002e;
    public static final int ID_v = 0x0001;
    public static final int ID_v1 = 0x0001;
    public static final int ID_v4 = 0x0000;
    /**
     * ID_v6 is 0x0c (12) while ID_u6 is 0x0a (10) and ID_w6 is 0x0e (14), so the lowercase
     * suffix-6 run rises by two at each of these steps.
     */
    public static final int ID_v6 = 0x000c;
    public static final int ID_v7 = 0x002f;
    public static final int ID_w = 0x0002;
    public static final int ID_w1 = 0x0002;
    public static final int ID_w3 = 0x0000;
    public static final int ID_w4 = 0x0001;
    public static final int ID_w5 = 0x0000;
    public static final int ID_w6 = 0x000e;
    public static final int ID_w7 = 0x0030;
    public static final int ID_x = 0x0003;
    public static final int ID_x0 = 0x0003;
    public static final int ID_x3 = 0x0001;
    public static final int ID_x4 = 0x0002;
    public static final int ID_x5 = 0x0001;
    public static final int ID_x7 = 0x0031;
    public static final int ID_y = 0x0004;
    public static final int ID_y3 = 0x0002;
    public static final int ID_y4 = 0x0003;
    public static final int ID_y5 = 0x0002;
    public static final int ID_y6 = 0x0000;
    public static final int ID_y7 = 0x0032;
    public static final int ID_z = 0x0005;
    public static final int ID_z3 = 0x0003;
    public static final int ID_z4 = 0x0004;
    public static final int ID_z5 = 0x0003;
    /**
     * ID_z7 = 0x33 (51) is the last lowercase suffix-7 value; the run continues with the uppercase
     * ID_A7 = 0x34 (52) declared at the top of the class.
     */
    public static final int ID_z7 = 0x0033;
    /**
     * Holds 29 ids, all starting 0x7f03, so valid positions are 0 to 28; the block 0x7f03013e to
     * 0x7f030143 sits at positions 3 to 8 and is shared with ARR_W7, and 0x7f0301aa at position 12
     * also appears in ARR_k, ARR_R, ARR_J1, ARR_K1, ARR_O1, ARR_M2, ARR_P4, ARR_f5, ARR_t5 and
     * ARR_P5.
     */
    public static final int[] ARR_a = {
        0x7f03004e,
        0x7f030056,
        0x7f030057,
        0x7f03013e,
        0x7f03013f,
        0x7f030140,
        0x7f030141,
        0x7f030142,
        0x7f030143,
        0x7f03016c,
        0x7f030186,
        0x7f030187,
        0x7f0301aa,
        0x7f030248,
        0x7f030250,
        0x7f030256,
        0x7f030257,
        0x7f03025c,
        0x7f030294,
        0x7f0302b0,
        0x7f030364,
        0x7f0303f6,
        0x7f03042b,
        0x7f03043d,
        0x7f03043e,
        0x7f0304bc,
        0x7f0304c0,
        0x7f03054a,
        0x7f030558,
    };
    /**
     * A single entry, so only position 0 is valid; the same id 0x010100b3 is also the first entry
     * of ARR_G1, ARR_A2 and ARR_f5.
     */
    public static final int[] ARR_b = {
        0x010100b3,
    };
    /**
     * A single entry, so only position 0 is valid; 0x0101013f also occurs in ARR_w0, ARR_B1,
     * ARR_C1, ARR_E1, ARR_X7 and ARR_z6 at differing positions.
     */
    public static final int[] ARR_c = {
        0x0101013f,
    };
    /**
     * Has length 0, so a loop over it does nothing and any position read from it throws
     * ArrayIndexOutOfBoundsException, even position 0.
     */
    public static final int[] ARR_d = {
    };
    /**
     * Five of its six ids also occur in ARR_a, but at other positions: 0x7f030248 is position 3
     * here and position 13 in ARR_a; only 0x7f0300e3 at position 2 is not in ARR_a.
     */
    public static final int[] ARR_e = {
        0x7f03004e,
        0x7f030056,
        0x7f0300e3,
        0x7f030248,
        0x7f0304c0,
        0x7f030558,
    };
    /**
     * Two ids, positions 0 and 1 only.
     */
    public static final int[] ARR_f = {
        0x7f0301cb,
        0x7f03029a,
    };
    /**
     * One 0x0101 id at position 0 followed by seven 0x7f03 ids at positions 1 to 7.
     */
    public static final int[] ARR_g = {
        0x010100f2,
        0x7f030096,
        0x7f030099,
        0x7f030358,
        0x7f030359,
        0x7f0303f0,
        0x7f03047c,
        0x7f030484,
    };
    /**
     * Six 0x0101 ids with the same values in the same order as ARR_c6; the two literals create two
     * separate arrays, so a position counted for one selects the same id in the other.
     */
    public static final int[] ARR_h = {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d,
    };
    /**
     * Two 0x0101 ids; 0x01010199 at position 1 is also the sole entry of ARR_d6 and the first
     * entry of ARR_j.
     */
    public static final int[] ARR_i = {
        0x010100d0,
        0x01010199,
    };
    /**
     * All four ids start 0x0101; 0x01010199 is at position 0 here but position 1 in ARR_i.
     */
    public static final int[] ARR_j = {
        0x01010199,
        0x01010449,
        0x0101044a,
        0x0101044b,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2, then six 0x7f03 ids at positions 3 to 8; reading
     * position 4 yields 0x7f0301cc.
     */
    public static final int[] ARR_k = {
        0x010100d4,
        0x0101048f,
        0x01010540,
        0x7f0301aa,
        0x7f0301cc,
        0x7f03034d,
        0x7f03034e,
        0x7f03034f,
        0x7f0304b0,
    };
    /**
     * Four ids in two adjacent pairs, 0x7f0304a4/0x7f0304a5 and 0x7f0304ab/0x7f0304ac.
     */
    public static final int[] ARR_l = {
        0x7f0304a4,
        0x7f0304a5,
        0x7f0304ab,
        0x7f0304ac,
    };
    /**
     * Three consecutive ids from 0x7f03034a to 0x7f03034c, at positions 0 to 2.
     */
    public static final int[] ARR_m = {
        0x7f03034a,
        0x7f03034b,
        0x7f03034c,
    };
    /**
     * Another zero-length array, so every position read from it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ARR_n = {
    };
    /**
     * One 0x0101 id at position 0, then three 0x7f03 ids; the last two, 0x7f030547 and 0x7f030548,
     * are consecutive.
     */
    public static final int[] ARR_o = {
        0x01010119,
        0x7f030499,
        0x7f030547,
        0x7f030548,
    };
    /**
     * One 0x0101 id followed by the consecutive run 0x7f030541 to 0x7f030543 at positions 1 to 3;
     * 0x01010142 also appears in ARR_f6 at position 2.
     */
    public static final int[] ARR_p = {
        0x01010142,
        0x7f030541,
        0x7f030542,
        0x7f030543,
    };
    /**
     * Seven ids, all starting 0x0101, so positions 0 to 6 are valid; it starts with 0x01010034, as
     * do ARR_r, ARR_z0, ARR_p4, ARR_t5, ARR_u5, ARR_S7 and ARR_X7.
     */
    public static final int[] ARR_q = {
        0x01010034,
        0x0101016d,
        0x0101016e,
        0x0101016f,
        0x01010170,
        0x01010392,
        0x01010393,
    };
    /**
     * Twenty-two ids: 0x01010034 at position 0 and twenty-one 0x7f03 ids at 1 to 21; its last four
     * entries, 0x7f030210, 0x7f030219, 0x7f0304f8 and 0x7f03052b, are also the last four of
     * ARR_j6.
     */
    public static final int[] ARR_r = {
        0x01010034,
        0x7f030048,
        0x7f030049,
        0x7f03004a,
        0x7f03004b,
        0x7f03004c,
        0x7f030193,
        0x7f030194,
        0x7f030195,
        0x7f030196,
        0x7f030198,
        0x7f030199,
        0x7f03019a,
        0x7f03019b,
        0x7f0301ae,
        0x7f0301ec,
        0x7f030210,
        0x7f030219,
        0x7f030309,
        0x7f030351,
        0x7f0304f8,
        0x7f03052b,
    };
    /**
     * The longest array here with 127 ids, so positions run from 0 to 126; the first two start
     * 0x0101, so the 0x7f03 block begins at position 2, where 0x7f030001 sits, and ends with
     * 0x7f0305af at position 126.
     */
    public static final int[] ARR_s = {
        0x01010057,
        0x010100ae,
        0x7f030001,
        0x7f030002,
        0x7f030003,
        0x7f030004,
        0x7f030005,
        0x7f030006,
        0x7f030007,
        0x7f030008,
        0x7f030009,
        0x7f03000a,
        0x7f03000b,
        0x7f03000c,
        0x7f03000d,
        0x7f03000f,
        0x7f030010,
        0x7f030011,
        0x7f030012,
        0x7f030013,
        0x7f030014,
        0x7f030015,
        0x7f030016,
        0x7f030017,
        0x7f030018,
        0x7f030019,
        0x7f03001a,
        0x7f03001b,
        0x7f03001c,
        0x7f03001d,
        0x7f03001e,
        0x7f03001f,
        0x7f030020,
        0x7f030021,
        0x7f030025,
        0x7f03002c,
        0x7f03002d,
        0x7f03002e,
        0x7f03002f,
        0x7f030046,
        0x7f03007b,
        0x7f03008e,
        0x7f03008f,
        0x7f030090,
        0x7f030091,
        0x7f030092,
        0x7f03009b,
        0x7f03009c,
        0x7f0300b3,
        0x7f0300be,
        0x7f0300f1,
        0x7f0300f3,
        0x7f0300f4,
        0x7f0300f6,
        0x7f0300f7,
        0x7f0300f8,
        0x7f0300f9,
        0x7f030112,
        0x7f030114,
        0x7f03012b,
        0x7f03014d,
        0x7f03017d,
        0x7f030182,
        0x7f030183,
        0x7f030189,
        0x7f03018e,
        0x7f03019f,
        0x7f0301a0,
        0x7f0301a4,
        0x7f0301a5,
        0x7f0301a7,
        0x7f030256,
        0x7f030291,
        0x7f030354,
        0x7f030355,
        0x7f030356,
        0x7f030357,
        0x7f03035a,
        0x7f03035b,
        0x7f03035c,
        0x7f03035d,
        0x7f03035e,
        0x7f03035f,
        0x7f030360,
        0x7f030361,
        0x7f030362,
        0x7f030412,
        0x7f030413,
        0x7f030414,
        0x7f03042a,
        0x7f03042c,
        0x7f030442,
        0x7f030444,
        0x7f030445,
        0x7f030446,
        0x7f03045c,
        0x7f03045f,
        0x7f030461,
        0x7f030462,
        0x7f030496,
        0x7f030497,
        0x7f0304d3,
        0x7f03050f,
        0x7f030511,
        0x7f030512,
        0x7f030513,
        0x7f030515,
        0x7f030516,
        0x7f030517,
        0x7f030518,
        0x7f03051e,
        0x7f03051f,
        0x7f03055b,
        0x7f03055c,
        0x7f03055e,
        0x7f03055f,
        0x7f03059a,
        0x7f0305a6,
        0x7f0305a7,
        0x7f0305a8,
        0x7f0305a9,
        0x7f0305aa,
        0x7f0305ab,
        0x7f0305ac,
        0x7f0305ad,
        0x7f0305ae,
        0x7f0305af,
    };
    /**
     * Twenty-two 0x7f03 ids; positions 1 to 5 hold the run 0x7f03005b to 0x7f03005f, and positions
     * 6 to 14 hold 0x7f030061 to 0x7f030069.
     */
    public static final int[] ARR_t = {
        0x7f03004f,
        0x7f03005b,
        0x7f03005c,
        0x7f03005d,
        0x7f03005e,
        0x7f03005f,
        0x7f030061,
        0x7f030062,
        0x7f030063,
        0x7f030064,
        0x7f030065,
        0x7f030066,
        0x7f030067,
        0x7f030068,
        0x7f030069,
        0x7f030259,
        0x7f03025a,
        0x7f03039e,
        0x7f0303fd,
        0x7f0303ff,
        0x7f030598,
        0x7f030599,
    };
    /**
     * One 0x0101 id at position 0 and eight 0x7f03 ids at positions 1 to 8.
     */
    public static final int[] ARR_Q = {
        0x01010139,
        0x7f03024d,
        0x7f030295,
        0x7f0303b5,
        0x7f030473,
        0x7f030475,
        0x7f03056a,
        0x7f03056d,
        0x7f030572,
    };
    /**
     * Seventeen 0x7f03 ids; positions 3 to 9 hold the consecutive run 0x7f0301de to 0x7f0301e4.
     */
    public static final int[] ARR_R = {
        0x7f030029,
        0x7f030058,
        0x7f0301aa,
        0x7f0301de,
        0x7f0301df,
        0x7f0301e0,
        0x7f0301e1,
        0x7f0301e2,
        0x7f0301e3,
        0x7f0301e4,
        0x7f030251,
        0x7f0303b1,
        0x7f0303f5,
        0x7f03040b,
        0x7f03040d,
        0x7f03040e,
        0x7f03044c,
    };
    /**
     * Three ids: 0x01010140 at position 0, then two 0x7f03 ids.
     */
    public static final int[] ARR_S = {
        0x01010140,
        0x7f030133,
        0x7f0302aa,
    };
    /**
     * Three 0x0101 ids and twenty-one 0x7f03 ids, 24 in all; all seven ids of ARR_s2 occur inside
     * it, so ARR_s2 positions and positions here differ by a fixed offset only where the runs line
     * up.
     */
    public static final int[] ARR_W = {
        0x0101011f,
        0x01010120,
        0x01010440,
        0x7f030058,
        0x7f030070,
        0x7f030071,
        0x7f030072,
        0x7f030073,
        0x7f030074,
        0x7f030076,
        0x7f030077,
        0x7f030078,
        0x7f030079,
        0x7f030231,
        0x7f03036b,
        0x7f03036c,
        0x7f03036d,
        0x7f03040b,
        0x7f03040d,
        0x7f03040e,
        0x7f030411,
        0x7f030465,
        0x7f03046d,
        0x7f030472,
    };
    /**
     * One id; only position 0 is valid.
     */
    public static final int[] ARR_u0 = {
        0x7f030034,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_v0 = {
        0x7f030441,
        0x7f030470,
    };
    /**
     * Two 0x0101 ids at positions 0 and 1, then eleven 0x7f03 ids, 13 in all; 0x7f030144,
     * 0x7f030145, 0x7f030147, 0x7f030148 and 0x7f03014a also appear in ARR_G5 at different
     * positions.
     */
    public static final int[] ARR_w0 = {
        0x0101013f,
        0x01010140,
        0x7f03009f,
        0x7f0300a0,
        0x7f0300a1,
        0x7f0300a3,
        0x7f0300a4,
        0x7f0300a5,
        0x7f030144,
        0x7f030145,
        0x7f030147,
        0x7f030148,
        0x7f03014a,
    };
    /**
     * 0x01010108 at position 0, then the run 0x7f0300b0 to 0x7f0300b2 at positions 1 to 3.
     */
    public static final int[] ARR_y0 = {
        0x01010108,
        0x7f0300b0,
        0x7f0300b1,
        0x7f0300b2,
    };
    /**
     * Forty-two ids: seven 0x0101 ids at positions 0 to 6 and thirty-five 0x7f03 ids at 7 to 41;
     * the pair 0x7f030465/0x7f03046d appears at positions 37 and 38.
     */
    public static final int[] ARR_z0 = {
        0x01010034,
        0x01010095,
        0x01010098,
        0x010100ab,
        0x0101011f,
        0x0101014f,
        0x010101e5,
        0x7f0300b6,
        0x7f0300b7,
        0x7f0300bb,
        0x7f0300bc,
        0x7f0300bf,
        0x7f0300c0,
        0x7f0300c1,
        0x7f0300c3,
        0x7f0300c4,
        0x7f0300c5,
        0x7f0300c6,
        0x7f0300c7,
        0x7f0300c8,
        0x7f0300c9,
        0x7f0300ce,
        0x7f0300cf,
        0x7f0300d0,
        0x7f0300d2,
        0x7f0300dc,
        0x7f0300dd,
        0x7f0300de,
        0x7f0300df,
        0x7f0300e0,
        0x7f0300e1,
        0x7f0300e2,
        0x7f0301be,
        0x7f03024e,
        0x7f030273,
        0x7f030287,
        0x7f03044e,
        0x7f030465,
        0x7f03046d,
        0x7f030478,
        0x7f030520,
        0x7f03052c,
    };
    /**
     * Seven 0x7f03 ids; 0x7f030463 and 0x7f030487 here also appear in ARR_h3.
     */
    public static final int[] ARR_o1 = {
        0x7f0300b5,
        0x7f0300ca,
        0x7f0300cb,
        0x7f0300cc,
        0x7f030463,
        0x7f030485,
        0x7f030487,
    };
    /**
     * Three 0x7f03 ids at positions 0 to 2.
     */
    public static final int[] ARR_p1 = {
        0x7f030296,
        0x7f030298,
        0x7f030299,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_q1 = {
        0x7f0300d8,
        0x7f0300db,
    };
    /**
     * Three 0x7f03 ids; 0x7f03038a at position 1 is also the sole entry of ARR_l5.
     */
    public static final int[] ARR_t1 = {
        0x7f0300d9,
        0x7f03038a,
        0x7f030464,
    };
    /**
     * Twenty-four 0x7f03 ids; positions 4 to 11 hold the run 0x7f0301ce to 0x7f0301d5.
     */
    public static final int[] ARR_x1 = {
        0x7f0300e8,
        0x7f0300e9,
        0x7f0300ea,
        0x7f03014b,
        0x7f0301ce,
        0x7f0301cf,
        0x7f0301d0,
        0x7f0301d1,
        0x7f0301d2,
        0x7f0301d3,
        0x7f0301d4,
        0x7f0301d5,
        0x7f0301dd,
        0x7f03021b,
        0x7f0303a2,
        0x7f030456,
        0x7f030458,
        0x7f0304b1,
        0x7f03054a,
        0x7f03054c,
        0x7f03054d,
        0x7f030554,
        0x7f030557,
        0x7f03055a,
    };
    /**
     * Two consecutive 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_y1 = {
        0x7f030312,
        0x7f030313,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2 and two 0x7f03 ids at 3 and 4; 0x010101a5 at position 0
     * also starts ARR_q2.
     */
    public static final int[] ARR_z1 = {
        0x010101a5,
        0x0101031f,
        0x01010647,
        0x7f030035,
        0x7f0302fd,
    };
    /**
     * 0x01010107 at position 0, followed by three 0x7f03 ids; ARR_R3 also starts with 0x01010107
     * and 0x7f030093.
     */
    public static final int[] ARR_A1 = {
        0x01010107,
        0x7f030093,
        0x7f03009d,
        0x7f03009e,
    };
    /**
     * 110 ids: twenty-seven 0x0101 ids at positions 0 to 26, then eighty-three 0x7f03 ids, so
     * 0x7f03003e is at position 27; ARR_E1 holds two extra 0x0101 ids, which is why the same id
     * sits at position 29 there.
     */
    public static final int[] ARR_B1 = {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f03003e,
        0x7f03006b,
        0x7f03006c,
        0x7f03006d,
        0x7f0300ae,
        0x7f030139,
        0x7f03013a,
        0x7f030192,
        0x7f0301fc,
        0x7f0301fd,
        0x7f0301fe,
        0x7f0301ff,
        0x7f030200,
        0x7f030201,
        0x7f030202,
        0x7f030203,
        0x7f030204,
        0x7f030205,
        0x7f030206,
        0x7f030207,
        0x7f030208,
        0x7f03020a,
        0x7f03020b,
        0x7f03020c,
        0x7f03020d,
        0x7f03020e,
        0x7f030314,
        0x7f030315,
        0x7f030316,
        0x7f030317,
        0x7f030318,
        0x7f030319,
        0x7f03031a,
        0x7f03031b,
        0x7f03031c,
        0x7f03031d,
        0x7f03031e,
        0x7f03031f,
        0x7f030320,
        0x7f030321,
        0x7f030322,
        0x7f030323,
        0x7f030324,
        0x7f030325,
        0x7f030326,
        0x7f030327,
        0x7f030328,
        0x7f030329,
        0x7f03032a,
        0x7f03032b,
        0x7f03032c,
        0x7f03032d,
        0x7f03032e,
        0x7f03032f,
        0x7f030330,
        0x7f030331,
        0x7f030332,
        0x7f030333,
        0x7f030334,
        0x7f030335,
        0x7f030336,
        0x7f030337,
        0x7f030338,
        0x7f030339,
        0x7f03033a,
        0x7f03033b,
        0x7f03033c,
        0x7f03033d,
        0x7f03033f,
        0x7f030340,
        0x7f030341,
        0x7f030342,
        0x7f030343,
        0x7f030344,
        0x7f030345,
        0x7f030346,
        0x7f0303ea,
        0x7f0303eb,
        0x7f03041c,
        0x7f030424,
        0x7f030576,
        0x7f030578,
        0x7f03059b,
    };
    /**
     * Ninety-one ids: fourteen 0x0101 ids at positions 0 to 13 and seventy-seven 0x7f03 ids from
     * position 14, which holds 0x7f03006b.
     */
    public static final int[] ARR_C1 = {
        0x010100c4,
        0x010100d5,
        0x010100d6,
        0x010100d7,
        0x010100d8,
        0x010100d9,
        0x010100dc,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010103b3,
        0x010103b4,
        0x01010440,
        0x7f03006b,
        0x7f03006c,
        0x7f03006d,
        0x7f0300ae,
        0x7f030136,
        0x7f030139,
        0x7f03013a,
        0x7f0301fc,
        0x7f0301fd,
        0x7f0301fe,
        0x7f0301ff,
        0x7f030200,
        0x7f030201,
        0x7f030202,
        0x7f030203,
        0x7f030204,
        0x7f030205,
        0x7f030206,
        0x7f030207,
        0x7f030208,
        0x7f03020a,
        0x7f03020b,
        0x7f03020c,
        0x7f03020d,
        0x7f03020e,
        0x7f03030c,
        0x7f030314,
        0x7f030315,
        0x7f030316,
        0x7f030317,
        0x7f030318,
        0x7f030319,
        0x7f03031a,
        0x7f03031b,
        0x7f03031c,
        0x7f03031d,
        0x7f03031e,
        0x7f03031f,
        0x7f030320,
        0x7f030321,
        0x7f030322,
        0x7f030323,
        0x7f030324,
        0x7f030325,
        0x7f030326,
        0x7f030327,
        0x7f030328,
        0x7f030329,
        0x7f03032a,
        0x7f03032b,
        0x7f03032c,
        0x7f03032d,
        0x7f03032e,
        0x7f03032f,
        0x7f030330,
        0x7f030331,
        0x7f030332,
        0x7f030333,
        0x7f030334,
        0x7f030335,
        0x7f030336,
        0x7f030337,
        0x7f030338,
        0x7f030339,
        0x7f03033a,
        0x7f03033b,
        0x7f03033c,
        0x7f03033d,
        0x7f03033f,
        0x7f030340,
        0x7f030341,
        0x7f030342,
        0x7f030343,
        0x7f030344,
        0x7f030345,
        0x7f030346,
        0x7f030349,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_D1 = {
        0x7f03013c,
        0x7f030428,
    };
    /**
     * 112 ids, close to ARR_B1 but adding 0x010101b5, 0x010101b6 and 0x7f03017c and leaving out
     * 0x7f03059b (110 + 3 - 1 = 112); positions diverge from ARR_B1 after 0x01010140 at position
     * 12, so a position constant for one of the two cannot be reused for the other.
     */
    public static final int[] ARR_E1 = {
        0x010100c4,
        0x010100d0,
        0x010100dc,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x0101011f,
        0x01010120,
        0x0101013f,
        0x01010140,
        0x010101b5,
        0x010101b6,
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103b5,
        0x010103b6,
        0x010103fa,
        0x01010440,
        0x7f03003e,
        0x7f03006b,
        0x7f03006c,
        0x7f03006d,
        0x7f0300ae,
        0x7f030139,
        0x7f03013a,
        0x7f03017c,
        0x7f030192,
        0x7f0301fc,
        0x7f0301fd,
        0x7f0301fe,
        0x7f0301ff,
        0x7f030200,
        0x7f030201,
        0x7f030202,
        0x7f030203,
        0x7f030204,
        0x7f030205,
        0x7f030206,
        0x7f030207,
        0x7f030208,
        0x7f03020a,
        0x7f03020b,
        0x7f03020c,
        0x7f03020d,
        0x7f03020e,
        0x7f030314,
        0x7f030315,
        0x7f030316,
        0x7f030317,
        0x7f030318,
        0x7f030319,
        0x7f03031a,
        0x7f03031b,
        0x7f03031c,
        0x7f03031d,
        0x7f03031e,
        0x7f03031f,
        0x7f030320,
        0x7f030321,
        0x7f030322,
        0x7f030323,
        0x7f030324,
        0x7f030325,
        0x7f030326,
        0x7f030327,
        0x7f030328,
        0x7f030329,
        0x7f03032a,
        0x7f03032b,
        0x7f03032c,
        0x7f03032d,
        0x7f03032e,
        0x7f03032f,
        0x7f030330,
        0x7f030331,
        0x7f030332,
        0x7f030333,
        0x7f030334,
        0x7f030335,
        0x7f030336,
        0x7f030337,
        0x7f030338,
        0x7f030339,
        0x7f03033a,
        0x7f03033b,
        0x7f03033c,
        0x7f03033d,
        0x7f03033f,
        0x7f030340,
        0x7f030341,
        0x7f030342,
        0x7f030343,
        0x7f030344,
        0x7f030345,
        0x7f030346,
        0x7f0303ea,
        0x7f0303eb,
        0x7f03041c,
        0x7f030424,
        0x7f030576,
        0x7f030578,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_F1 = {
        0x7f0302fc,
        0x7f0304af,
    };
    /**
     * 0x010100b3 at position 0, then six 0x7f03 ids at positions 1 to 6.
     */
    public static final int[] ARR_G1 = {
        0x010100b3,
        0x7f03030f,
        0x7f030310,
        0x7f030311,
        0x7f03033e,
        0x7f030347,
        0x7f030348,
    };
    /**
     * Nine 0x7f03 ids; positions 1 to 6 hold the run 0x7f030166 to 0x7f03016b.
     */
    public static final int[] ARR_H1 = {
        0x7f030045,
        0x7f030166,
        0x7f030167,
        0x7f030168,
        0x7f030169,
        0x7f03016a,
        0x7f03016b,
        0x7f03016d,
        0x7f03016e,
    };
    /**
     * Eight 0x7f03 ids at positions 0 to 7.
     */
    public static final int[] ARR_I1 = {
        0x7f030043,
        0x7f030044,
        0x7f03006a,
        0x7f0300f0,
        0x7f030197,
        0x7f030222,
        0x7f030495,
        0x7f030532,
    };
    /**
     * A single id, 0x7f0301aa, which also occurs in ten other arrays here.
     */
    public static final int[] ARR_J1 = {
        0x7f0301aa,
    };
    /**
     * Seven 0x7f03 ids; 0x7f0301aa sits at position 1.
     */
    public static final int[] ARR_K1 = {
        0x7f0300e7,
        0x7f0301aa,
        0x7f0301d6,
        0x7f0301d7,
        0x7f03024e,
        0x7f030478,
        0x7f03047d,
    };
    /**
     * Two consecutive ids; its position-0 entry 0x7f03006e is also the sole entry of ARR_e2.
     */
    public static final int[] ARR_L1 = {
        0x7f03006e,
        0x7f03006f,
    };
    /**
     * 0x0101000e at position 0 and sixteen 0x7f03 ids at 1 to 16, so 0x7f030590 is at position 16.
     */
    public static final int[] ARR_O1 = {
        0x0101000e,
        0x7f030058,
        0x7f030059,
        0x7f03007a,
        0x7f0301aa,
        0x7f0301be,
        0x7f0301e5,
        0x7f0301e6,
        0x7f03024e,
        0x7f03025b,
        0x7f0303a1,
        0x7f03043c,
        0x7f03044e,
        0x7f030465,
        0x7f03046d,
        0x7f030478,
        0x7f030590,
    };
    /**
     * A single id, equal to position 0 of ARR_L1.
     */
    public static final int[] ARR_e2 = {
        0x7f03006e,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_g2 = {
        0x7f0302bb,
        0x7f030352,
    };
    /**
     * Seven consecutive ids, 0x7f030211 to 0x7f030217, so position n holds 0x7f030211 + n for n
     * from 0 to 6.
     */
    public static final int[] ARR_h2 = {
        0x7f030211,
        0x7f030212,
        0x7f030213,
        0x7f030214,
        0x7f030215,
        0x7f030216,
        0x7f030217,
    };
    /**
     * Five 0x0101 ids at positions 0 to 4 and five 0x7f03 ids at 5 to 9.
     */
    public static final int[] ARR_i2 = {
        0x01010532,
        0x01010533,
        0x0101053f,
        0x0101056f,
        0x01010570,
        0x7f03020f,
        0x7f030218,
        0x7f030219,
        0x7f03021a,
        0x7f03057d,
    };
    /**
     * Two 0x0101 ids and one 0x7f03 id at position 2.
     */
    public static final int[] ARR_j2 = {
        0x01010109,
        0x01010200,
        0x7f03021d,
    };
    /**
     * Three 0x0101 ids; ARR_o2 is this array without its middle entry, so 0x010100d1 is position 2
     * here but position 1 there.
     */
    public static final int[] ARR_n2 = {
        0x01010003,
        0x010100d0,
        0x010100d1,
    };
    /**
     * Two 0x0101 ids at positions 0 and 1.
     */
    public static final int[] ARR_o2 = {
        0x01010003,
        0x010100d1,
    };
    /**
     * Twelve ids, all starting 0x0101; positions 8 to 11 hold the run 0x01010510 to 0x01010513.
     */
    public static final int[] ARR_p2 = {
        0x0101019d,
        0x0101019e,
        0x010101a1,
        0x010101a2,
        0x010101a3,
        0x010101a4,
        0x01010201,
        0x0101020b,
        0x01010510,
        0x01010511,
        0x01010512,
        0x01010513,
    };
    /**
     * Two 0x0101 ids at positions 0 and 1.
     */
    public static final int[] ARR_q2 = {
        0x010101a5,
        0x01010514,
    };
    /**
     * Nine 0x7f03 ids at positions 0 to 8.
     */
    public static final int[] ARR_r2 = {
        0x7f03003b,
        0x7f03008d,
        0x7f03014c,
        0x7f030163,
        0x7f030409,
        0x7f030451,
        0x7f030452,
        0x7f030454,
        0x7f03059f,
    };
    /**
     * Seven 0x7f03 ids, each also present in ARR_W, where they occupy positions 14 to 20.
     */
    public static final int[] ARR_s2 = {
        0x7f03036b,
        0x7f03036c,
        0x7f03036d,
        0x7f03040b,
        0x7f03040d,
        0x7f03040e,
        0x7f030411,
    };
    /**
     * Eighteen ids: twelve 0x0101 ids at positions 0 to 11 and six 0x7f03 ids at 12 to 17.
     */
    public static final int[] ARR_t2 = {
        0x0101031f,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f030165,
        0x7f03021f,
        0x7f0303ea,
        0x7f0303ec,
        0x7f030576,
        0x7f030578,
    };
    /**
     * Twenty ids; its first sixteen match those of ARR_w2 position for position, and the last four
     * are 0x7f0305a1 to 0x7f0305a4, so position 16 yields 0x7f0305a1 here but 0x7f0305a0 in
     * ARR_w2.
     */
    public static final int[] ARR_u2 = {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f030165,
        0x7f03021f,
        0x7f0303ea,
        0x7f0303ec,
        0x7f030576,
        0x7f030578,
        0x7f0305a1,
        0x7f0305a2,
        0x7f0305a3,
        0x7f0305a4,
    };
    /**
     * Twelve 0x7f03 ids; positions 7 to 9 hold the run 0x7f03041f to 0x7f030421.
     */
    public static final int[] ARR_v2 = {
        0x7f030165,
        0x7f030192,
        0x7f03021f,
        0x7f0302d8,
        0x7f0303ec,
        0x7f03041c,
        0x7f03041e,
        0x7f03041f,
        0x7f030420,
        0x7f030421,
        0x7f030488,
        0x7f030576,
    };
    /**
     * Twenty ids sharing positions 0 to 15 with ARR_u2 and ending with the run 0x7f0305a0 to
     * 0x7f0305a3 at positions 16 to 19.
     */
    public static final int[] ARR_w2 = {
        0x0101031f,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
        0x7f030165,
        0x7f03021f,
        0x7f0303ea,
        0x7f0303ec,
        0x7f030576,
        0x7f030578,
        0x7f0305a0,
        0x7f0305a1,
        0x7f0305a2,
        0x7f0305a3,
    };
    /**
     * Ten 0x7f03 ids; the last three, 0x7f03057a to 0x7f03057c, are consecutive.
     */
    public static final int[] ARR_x2 = {
        0x7f03021f,
        0x7f0303ec,
        0x7f0303ed,
        0x7f0303ee,
        0x7f030400,
        0x7f030402,
        0x7f030403,
        0x7f03057a,
        0x7f03057b,
        0x7f03057c,
    };
    /**
     * Sixty-eight ids: nine 0x0101 ids at positions 0 to 8 and fifty-nine 0x7f03 ids from position
     * 9; its run from 0x7f030314 passes from 0x7f030332 directly to 0x7f030334.
     */
    public static final int[] ARR_y2 = {
        0x010100c4,
        0x010100f4,
        0x010100f5,
        0x010100f7,
        0x010100f8,
        0x010100f9,
        0x010100fa,
        0x010103b5,
        0x010103b6,
        0x7f03006b,
        0x7f03006c,
        0x7f03006d,
        0x7f0300ae,
        0x7f030139,
        0x7f03013a,
        0x7f030314,
        0x7f030315,
        0x7f030316,
        0x7f030317,
        0x7f030318,
        0x7f030319,
        0x7f03031a,
        0x7f03031b,
        0x7f03031c,
        0x7f03031d,
        0x7f03031e,
        0x7f03031f,
        0x7f030320,
        0x7f030321,
        0x7f030322,
        0x7f030323,
        0x7f030324,
        0x7f030325,
        0x7f030326,
        0x7f030327,
        0x7f030328,
        0x7f030329,
        0x7f03032a,
        0x7f03032b,
        0x7f03032c,
        0x7f03032d,
        0x7f03032e,
        0x7f03032f,
        0x7f030330,
        0x7f030331,
        0x7f030332,
        0x7f030334,
        0x7f030335,
        0x7f030336,
        0x7f030337,
        0x7f030338,
        0x7f030339,
        0x7f03033a,
        0x7f03033b,
        0x7f03033c,
        0x7f03033d,
        0x7f03033f,
        0x7f030340,
        0x7f030341,
        0x7f030342,
        0x7f030343,
        0x7f030344,
        0x7f030345,
        0x7f030346,
        0x7f03039f,
        0x7f0303a7,
        0x7f0303b4,
        0x7f0303bb,
    };
    /**
     * Five 0x0101 ids at positions 0 to 4 and four 0x7f03 ids at 5 to 8.
     */
    public static final int[] ARR_z2 = {
        0x010100af,
        0x010100c4,
        0x01010126,
        0x01010127,
        0x01010128,
        0x7f030187,
        0x7f03018c,
        0x7f0303af,
        0x7f030476,
    };
    /**
     * Four ids, all starting 0x0101, at positions 0 to 3.
     */
    public static final int[] ARR_A2 = {
        0x010100b3,
        0x010100f4,
        0x010100f5,
        0x01010181,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_B2 = {
        0x7f030293,
        0x7f030297,
    };
    /**
     * Two consecutive 0x0101 ids at positions 0 and 1.
     */
    public static final int[] ARR_C2 = {
        0x010102ac,
        0x010102ad,
    };
    /**
     * Four consecutive ids, 0x7f030051 to 0x7f030054.
     */
    public static final int[] ARR_D2 = {
        0x7f030051,
        0x7f030052,
        0x7f030053,
        0x7f030054,
    };
    /**
     * Six consecutive ids, 0x7f03036e to 0x7f030373, so position n holds 0x7f03036e + n.
     */
    public static final int[] ARR_E2 = {
        0x7f03036e,
        0x7f03036f,
        0x7f030370,
        0x7f030371,
        0x7f030372,
        0x7f030373,
    };
    /**
     * Two 0x0101 ids, then the run 0x7f030480 to 0x7f030483 at positions 2 to 5.
     */
    public static final int[] ARR_F2 = {
        0x01010220,
        0x0101048c,
        0x7f030480,
        0x7f030481,
        0x7f030482,
        0x7f030483,
    };
    /**
     * Six 0x0101 ids at positions 0 to 5 and sixteen 0x7f03 ids at 6 to 21; it starts with
     * 0x010100d4 and also holds 0x7f030058 and 0x7f030059, the three ids of ARR_c8.
     */
    public static final int[] ARR_M2 = {
        0x010100d4,
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x010101e5,
        0x7f030058,
        0x7f030059,
        0x7f030156,
        0x7f0301aa,
        0x7f03025c,
        0x7f030276,
        0x7f03027a,
        0x7f030283,
        0x7f030289,
        0x7f03028a,
        0x7f03044e,
        0x7f030465,
        0x7f03046d,
        0x7f0304b3,
        0x7f0304b4,
        0x7f030559,
    };
    /**
     * 0x0101000e at position 0 and three 0x7f03 ids at 1 to 3.
     */
    public static final int[] ARR_h3 = {
        0x0101000e,
        0x7f0300b4,
        0x7f030463,
        0x7f030487,
    };
    /**
     * One 0x0101 id and nine 0x7f03 ids; the last three, 0x7f0305b0 to 0x7f0305b2, are
     * consecutive.
     */
    public static final int[] ARR_m3 = {
        0x0101020d,
        0x7f03016f,
        0x7f030170,
        0x7f030171,
        0x7f030172,
        0x7f0303fc,
        0x7f030443,
        0x7f0305b0,
        0x7f0305b1,
        0x7f0305b2,
    };
    /**
     * Four consecutive 0x0101 ids, 0x010101b7 to 0x010101ba, at positions 0 to 3, as in ARR_M2
     * positions 1 to 4, followed by six 0x7f03 ids.
     */
    public static final int[] ARR_v3 = {
        0x010101b7,
        0x010101b8,
        0x010101b9,
        0x010101ba,
        0x7f0302a8,
        0x7f0302b4,
        0x7f0302b5,
        0x7f0302bc,
        0x7f0302bd,
        0x7f0302c1,
    };
    /**
     * 0x010101e5 at position 0 and twelve 0x7f03 ids at 1 to 12.
     */
    public static final int[] ARR_G3 = {
        0x010101e5,
        0x7f0300a2,
        0x7f0300b6,
        0x7f0300b8,
        0x7f0300b9,
        0x7f0300ba,
        0x7f0300bb,
        0x7f03044e,
        0x7f030465,
        0x7f03046d,
        0x7f0304a6,
        0x7f0304b3,
        0x7f0304b4,
    };
    /**
     * 0x01010107 at position 0 and ten 0x7f03 ids; both ids of ARR_e4 appear here, at positions 5
     * and 10.
     */
    public static final int[] ARR_R3 = {
        0x01010107,
        0x7f030093,
        0x7f030095,
        0x7f030097,
        0x7f030098,
        0x7f03009d,
        0x7f0300ac,
        0x7f0300bd,
        0x7f0301c1,
        0x7f0301c8,
        0x7f030592,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_c4 = {
        0x7f0304a7,
        0x7f0304a9,
    };
    /**
     * Five 0x7f03 ids at positions 0 to 4.
     */
    public static final int[] ARR_d4 = {
        0x7f030188,
        0x7f03018a,
        0x7f03018b,
        0x7f03018d,
        0x7f03030a,
    };
    /**
     * Two ids, 0x7f03009d and 0x7f030592; the second is also the sole entry of ARR_g6.
     */
    public static final int[] ARR_e4 = {
        0x7f03009d,
        0x7f030592,
    };
    /**
     * Holds only the pair 0x7f030465 and 0x7f03046d, which recurs together in ARR_W, ARR_z0,
     * ARR_O1, ARR_M2, ARR_G3, ARR_f5, ARR_G5, ARR_H5, ARR_P5 and ARR_z6.
     */
    public static final int[] ARR_h4 = {
        0x7f030465,
        0x7f03046d,
    };
    /**
     * Six ids in two runs of three, 0x7f030535 to 0x7f030537 and 0x7f03056e to 0x7f030570.
     */
    public static final int[] ARR_k4 = {
        0x7f030535,
        0x7f030536,
        0x7f030537,
        0x7f03056e,
        0x7f03056f,
        0x7f030570,
    };
    /**
     * Differs from ARR_p4 only at position 0 (0x010104b6 here, 0x01010034 there); positions 1 and
     * 2 hold the same ids in both.
     */
    public static final int[] ARR_l4 = {
        0x010104b6,
        0x0101057f,
        0x7f030351,
    };
    /**
     * Three ids; 0x7f030351 at position 2 also appears in ARR_r.
     */
    public static final int[] ARR_p4 = {
        0x01010034,
        0x0101057f,
        0x7f030351,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_t4 = {
        0x7f0300da,
        0x7f0302f2,
    };
    /**
     * Five 0x7f03 ids at positions 0 to 4.
     */
    public static final int[] ARR_u4 = {
        0x7f030365,
        0x7f030367,
        0x7f0303f5,
        0x7f0304bd,
        0x7f03054b,
    };
    /**
     * Six ids, all starting 0x0101, at positions 0 to 5.
     */
    public static final int[] ARR_A4 = {
        0x0101000e,
        0x010100d0,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e0,
    };
    /**
     * Twenty-three ids: thirteen 0x0101 ids at positions 0 to 12 and ten 0x7f03 ids at 13 to 22.
     */
    public static final int[] ARR_B4 = {
        0x01010002,
        0x0101000e,
        0x010100d0,
        0x01010106,
        0x01010194,
        0x010101de,
        0x010101df,
        0x010101e1,
        0x010101e2,
        0x010101e3,
        0x010101e4,
        0x010101e5,
        0x0101026f,
        0x7f03000e,
        0x7f030022,
        0x7f030024,
        0x7f030037,
        0x7f03013d,
        0x7f030289,
        0x7f03028a,
        0x7f0303fe,
        0x7f030474,
        0x7f030561,
    };
    /**
     * Seven 0x0101 ids at positions 0 to 6, then two 0x7f03 ids at 7 and 8.
     */
    public static final int[] ARR_C4 = {
        0x010100ae,
        0x0101012c,
        0x0101012d,
        0x0101012e,
        0x0101012f,
        0x01010130,
        0x01010131,
        0x7f03043b,
        0x7f0304b6,
    };
    /**
     * Six consecutive ids, 0x7f0303bc to 0x7f0303c1, at positions 0 to 5.
     */
    public static final int[] ARR_D4 = {
        0x7f0303bc,
        0x7f0303bd,
        0x7f0303be,
        0x7f0303bf,
        0x7f0303c0,
        0x7f0303c1,
    };
    /**
     * Six 0x7f03 ids at positions 0 to 5.
     */
    public static final int[] ARR_E4 = {
        0x7f03003e,
        0x7f030192,
        0x7f0303e9,
        0x7f0303eb,
        0x7f03041c,
        0x7f030576,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_F4 = {
        0x7f030401,
        0x7f030404,
    };
    /**
     * Six 0x7f03 ids at positions 0 to 5.
     */
    public static final int[] ARR_G4 = {
        0x7f030041,
        0x7f030164,
        0x7f03030c,
        0x7f0303ca,
        0x7f0303ea,
        0x7f030479,
    };
    /**
     * Two 0x7f03 ids; 0x7f03030d at position 1 also appears in ARR_Z7.
     */
    public static final int[] ARR_H4 = {
        0x7f030173,
        0x7f03030d,
    };
    /**
     * Three consecutive ids, 0x7f0304f5 to 0x7f0304f7.
     */
    public static final int[] ARR_I4 = {
        0x7f0304f5,
        0x7f0304f6,
        0x7f0304f7,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2 and two 0x7f03 ids at 3 and 4.
     */
    public static final int[] ARR_J4 = {
        0x01010155,
        0x01010159,
        0x010101a5,
        0x7f03036a,
        0x7f030465,
    };
    /**
     * Fourteen 0x7f03 ids at positions 0 to 13; 0x7f0301aa sits at position 1.
     */
    public static final int[] ARR_P4 = {
        0x7f030058,
        0x7f0301aa,
        0x7f0302a6,
        0x7f0302a7,
        0x7f0302ac,
        0x7f0302ad,
        0x7f0302b1,
        0x7f0302b2,
        0x7f0302b3,
        0x7f0302bf,
        0x7f0302c0,
        0x7f0302c1,
        0x7f030300,
        0x7f0303b0,
    };
    /**
     * Five 0x7f03 ids at positions 0 to 4.
     */
    public static final int[] ARR_e5 = {
        0x7f030247,
        0x7f0302af,
        0x7f0303b2,
        0x7f03040b,
        0x7f030411,
    };
    /**
     * Thirty-five ids: four 0x0101 ids at positions 0 to 3 and thirty-one 0x7f03 ids at 4 to 34;
     * positions 16 to 23 hold the run 0x7f0302b3 to 0x7f0302ba.
     */
    public static final int[] ARR_f5 = {
        0x010100b3,
        0x010100d4,
        0x010100dd,
        0x0101011f,
        0x7f03007d,
        0x7f03018a,
        0x7f03018b,
        0x7f03019d,
        0x7f0301aa,
        0x7f030247,
        0x7f0302a7,
        0x7f0302a9,
        0x7f0302ab,
        0x7f0302ac,
        0x7f0302ad,
        0x7f0302ae,
        0x7f0302b3,
        0x7f0302b4,
        0x7f0302b5,
        0x7f0302b6,
        0x7f0302b7,
        0x7f0302b8,
        0x7f0302b9,
        0x7f0302ba,
        0x7f0302be,
        0x7f0302c1,
        0x7f0302c2,
        0x7f0303b0,
        0x7f030465,
        0x7f03046d,
        0x7f0304b7,
        0x7f0304b8,
        0x7f0304b9,
        0x7f0304ba,
        0x7f030562,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_g5 = {
        0x7f0300d6,
        0x7f0304f4,
    };
    /**
     * Twelve 0x7f03 ids; positions 0 to 2 hold the run 0x7f03018f to 0x7f030191.
     */
    public static final int[] ARR_h5 = {
        0x7f03018f,
        0x7f030190,
        0x7f030191,
        0x7f030350,
        0x7f03039b,
        0x7f0303a6,
        0x7f0303ef,
        0x7f0303fa,
        0x7f030405,
        0x7f030563,
        0x7f030564,
        0x7f030568,
    };
    /**
     * Two 0x0101 ids at positions 0 and 1 and one 0x7f03 id at 2.
     */
    public static final int[] ARR_i5 = {
        0x01010176,
        0x010102c9,
        0x7f030408,
    };
    /**
     * A single id; only position 0 is valid.
     */
    public static final int[] ARR_j5 = {
        0x7f0304a3,
    };
    /**
     * Two 0x0101 ids and three 0x7f03 ids; 0x7f030333 at position 2 is one that ARR_y2 does not
     * contain.
     */
    public static final int[] ARR_k5 = {
        0x010100dc,
        0x0101031f,
        0x7f030333,
        0x7f0303ea,
        0x7f03059b,
    };
    /**
     * A single id, also found at position 1 of ARR_t1.
     */
    public static final int[] ARR_l5 = {
        0x7f03038a,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_n5 = {
        0x7f0303b7,
        0x7f030594,
    };
    /**
     * Two 0x7f03 ids at positions 0 and 1.
     */
    public static final int[] ARR_o5 = {
        0x7f03040a,
        0x7f030410,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2, then nine 0x7f03 ids, with the run 0x7f0301e7 to
     * 0x7f0301eb at positions 3 to 7.
     */
    public static final int[] ARR_p5 = {
        0x010100c4,
        0x010100eb,
        0x010100f1,
        0x7f0301e7,
        0x7f0301e8,
        0x7f0301e9,
        0x7f0301ea,
        0x7f0301eb,
        0x7f03030e,
        0x7f03044d,
        0x7f030494,
        0x7f03049a,
    };
    /**
     * A single id; only position 0 is valid.
     */
    public static final int[] ARR_q5 = {
        0x7f03029d,
    };
    /**
     * A single id; only position 0 is valid.
     */
    public static final int[] ARR_r5 = {
        0x7f030075,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2 and nine 0x7f03 ids at 3 to 11.
     */
    public static final int[] ARR_t5 = {
        0x01010034,
        0x0101014f,
        0x01010150,
        0x7f030174,
        0x7f030176,
        0x7f0301aa,
        0x7f03021c,
        0x7f03024f,
        0x7f0303f5,
        0x7f0304b3,
        0x7f0304b4,
        0x7f030549,
    };
    /**
     * Twenty-seven ids: seven 0x0101 ids at positions 0 to 6 and twenty 0x7f03 ids at 7 to 26.
     */
    public static final int[] ARR_u5 = {
        0x01010034,
        0x010100da,
        0x0101011f,
        0x0101014f,
        0x01010150,
        0x01010220,
        0x01010264,
        0x7f03003c,
        0x7f03003d,
        0x7f030047,
        0x7f0300dc,
        0x7f030132,
        0x7f030175,
        0x7f030243,
        0x7f030247,
        0x7f03024f,
        0x7f03028d,
        0x7f03030b,
        0x7f03043f,
        0x7f030440,
        0x7f030459,
        0x7f03045a,
        0x7f03045b,
        0x7f0304bb,
        0x7f0304c4,
        0x7f030591,
        0x7f03059e,
    };
    /**
     * Ten ids from the range 0x7f030151 to 0x7f03015b; the range passes over 0x7f030157's
     * predecessor 0x7f030156, so 0x7f030157 is at position 5 rather than 6.
     */
    public static final int[] ARR_v5 = {
        0x7f030151,
        0x7f030152,
        0x7f030153,
        0x7f030154,
        0x7f030155,
        0x7f030157,
        0x7f030158,
        0x7f030159,
        0x7f03015a,
        0x7f03015b,
    };
    /**
     * Eleven 0x7f03 ids; positions 0 to 6 hold the unbroken run 0x7f030144 to 0x7f03014a.
     */
    public static final int[] ARR_G5 = {
        0x7f030144,
        0x7f030145,
        0x7f030146,
        0x7f030147,
        0x7f030148,
        0x7f030149,
        0x7f03014a,
        0x7f030465,
        0x7f03046d,
        0x7f0304b3,
        0x7f0304b4,
    };
    /**
     * Eight ids whose first five, 0x0101011f, 0x01010120, 0x01010440, 0x7f030058 and 0x7f030070,
     * are also positions 0 to 4 of ARR_W.
     */
    public static final int[] ARR_H5 = {
        0x0101011f,
        0x01010120,
        0x01010440,
        0x7f030058,
        0x7f030070,
        0x7f03014f,
        0x7f030465,
        0x7f03046d,
    };
    /**
     * Twenty-five ids: five 0x0101 ids at positions 0 to 4 and twenty 0x7f03 ids at 5 to 24.
     */
    public static final int[] ARR_N5 = {
        0x0101000e,
        0x01010024,
        0x01010146,
        0x010102de,
        0x010102df,
        0x7f030244,
        0x7f030245,
        0x7f0302fe,
        0x7f0302ff,
        0x7f0303b9,
        0x7f030533,
        0x7f030534,
        0x7f030538,
        0x7f030539,
        0x7f03053a,
        0x7f03053e,
        0x7f03053f,
        0x7f030540,
        0x7f030544,
        0x7f030545,
        0x7f030546,
        0x7f03056a,
        0x7f03056b,
        0x7f03056c,
        0x7f030571,
    };
    /**
     * Three consecutive ids, 0x7f03048f to 0x7f030491.
     */
    public static final int[] ARR_O5 = {
        0x7f03048f,
        0x7f030490,
        0x7f030491,
    };
    /**
     * 0x0101011f at position 0 and nine 0x7f03 ids at 1 to 9.
     */
    public static final int[] ARR_P5 = {
        0x0101011f,
        0x7f030023,
        0x7f03003f,
        0x7f030055,
        0x7f030058,
        0x7f030059,
        0x7f0301aa,
        0x7f03039c,
        0x7f030465,
        0x7f03046d,
    };
    /**
     * Four 0x0101 ids and one 0x7f03 id, 0x7f03042b, at position 4.
     */
    public static final int[] ARR_a6 = {
        0x010100b2,
        0x01010176,
        0x0101017b,
        0x01010262,
        0x7f03042b,
    };
    /**
     * Two ids; 0x7f03013b at position 1 is position 0 of ARR_a8.
     */
    public static final int[] ARR_b6 = {
        0x010100d0,
        0x7f03013b,
    };
    /**
     * Same six values, in the same order, as ARR_h.
     */
    public static final int[] ARR_c6 = {
        0x0101011c,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030c,
        0x0101030d,
    };
    /**
     * A single id, 0x01010199.
     */
    public static final int[] ARR_d6 = {
        0x01010199,
    };
    /**
     * A single id; only position 0 is valid.
     */
    public static final int[] ARR_e6 = {
        0x7f030177,
    };
    /**
     * Fourteen ids: three 0x0101 ids at positions 0 to 2 and eleven 0x7f03 ids at 3 to 13.
     */
    public static final int[] ARR_f6 = {
        0x01010124,
        0x01010125,
        0x01010142,
        0x7f03047b,
        0x7f030498,
        0x7f0304cf,
        0x7f0304d0,
        0x7f0304d4,
        0x7f03053b,
        0x7f03053c,
        0x7f03053d,
        0x7f030569,
        0x7f030573,
        0x7f030574,
    };
    /**
     * A single id, also the last entry of ARR_R3 and ARR_e4.
     */
    public static final int[] ARR_g6 = {
        0x7f030592,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2.
     */
    public static final int[] ARR_h6 = {
        0x01010002,
        0x010100f2,
        0x0101014f,
    };
    /**
     * Twenty-seven ids drawn from 0x7f0304d7 to 0x7f0304f3; the run skips 0x7f0304ed and
     * 0x7f0304f0, so from 0x7f0304ee on, position n holds 0x7f0304d7 + n + 1 up to 0x7f0304ef,
     * then + n + 2.
     */
    public static final int[] ARR_i6 = {
        0x7f0304d7,
        0x7f0304d8,
        0x7f0304d9,
        0x7f0304da,
        0x7f0304db,
        0x7f0304dc,
        0x7f0304dd,
        0x7f0304de,
        0x7f0304df,
        0x7f0304e0,
        0x7f0304e1,
        0x7f0304e2,
        0x7f0304e3,
        0x7f0304e4,
        0x7f0304e5,
        0x7f0304e6,
        0x7f0304e7,
        0x7f0304e8,
        0x7f0304e9,
        0x7f0304ea,
        0x7f0304eb,
        0x7f0304ec,
        0x7f0304ee,
        0x7f0304ef,
        0x7f0304f1,
        0x7f0304f2,
        0x7f0304f3,
    };
    /**
     * Sixteen ids: twelve 0x0101 ids at positions 0 to 11 and four 0x7f03 ids at 12 to 15 that
     * match the last four of ARR_r.
     */
    public static final int[] ARR_j6 = {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009a,
        0x0101009b,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103ac,
        0x01010585,
        0x7f030210,
        0x7f030219,
        0x7f0304f8,
        0x7f03052b,
    };
    /**
     * A single id; only position 0 is valid.
     */
    public static final int[] ARR_x6 = {
        0x7f030526,
    };
    /**
     * Seventy-two ids: seven 0x0101 ids at positions 0 to 6 and sixty-five 0x7f03 ids at 7 to 71,
     * so reading position 0x47 (71) yields the last id, 0x7f0304c3.
     */
    public static final int[] ARR_z6 = {
        0x0101000e,
        0x0101009a,
        0x0101011f,
        0x0101013f,
        0x01010150,
        0x01010157,
        0x0101015a,
        0x7f030082,
        0x7f030083,
        0x7f030084,
        0x7f030085,
        0x7f030086,
        0x7f030087,
        0x7f030088,
        0x7f030089,
        0x7f03008a,
        0x7f03008b,
        0x7f03008c,
        0x7f03015c,
        0x7f03015d,
        0x7f03015e,
        0x7f03015f,
        0x7f030160,
        0x7f030161,
        0x7f0301b4,
        0x7f0301b5,
        0x7f0301b6,
        0x7f0301b7,
        0x7f0301b8,
        0x7f0301b9,
        0x7f0301ba,
        0x7f0301bb,
        0x7f0301c2,
        0x7f0301c3,
        0x7f0301c4,
        0x7f0301c5,
        0x7f0301c6,
        0x7f0301c7,
        0x7f0301c9,
        0x7f0301ca,
        0x7f0301cd,
        0x7f030249,
        0x7f03024a,
        0x7f03024b,
        0x7f03024c,
        0x7f030252,
        0x7f030253,
        0x7f030254,
        0x7f030255,
        0x7f030417,
        0x7f030418,
        0x7f030419,
        0x7f03041a,
        0x7f03041b,
        0x7f030425,
        0x7f030426,
        0x7f030427,
        0x7f030438,
        0x7f030439,
        0x7f03043a,
        0x7f030465,
        0x7f03046d,
        0x7f03049c,
        0x7f03049d,
        0x7f03049e,
        0x7f03049f,
        0x7f0304a0,
        0x7f0304a1,
        0x7f0304a2,
        0x7f0304c1,
        0x7f0304c2,
        0x7f0304c3,
    };
    /**
     * 0x01010034 at position 0, then two consecutive 0x7f03 ids.
     */
    public static final int[] ARR_S7 = {
        0x01010034,
        0x7f0301bc,
        0x7f0301bd,
    };
    /**
     * Thirty ids: two 0x0101 ids and twenty-eight 0x7f03 ids; positions 5 to 10 hold 0x7f03013e to
     * 0x7f030143, the run that ARR_a holds at positions 3 to 8.
     */
    public static final int[] ARR_W7 = {
        0x010100af,
        0x01010140,
        0x7f030094,
        0x7f0300e5,
        0x7f0300e6,
        0x7f03013e,
        0x7f03013f,
        0x7f030140,
        0x7f030141,
        0x7f030142,
        0x7f030143,
        0x7f030364,
        0x7f030366,
        0x7f03039d,
        0x7f0303b0,
        0x7f0303f3,
        0x7f0303f4,
        0x7f03042b,
        0x7f0304bc,
        0x7f0304be,
        0x7f0304bf,
        0x7f03054a,
        0x7f03054e,
        0x7f03054f,
        0x7f030550,
        0x7f030551,
        0x7f030552,
        0x7f030553,
        0x7f030555,
        0x7f030556,
    };
    /**
     * Seven 0x0101 ids at positions 0 to 6 and 0x7f030058 at position 7.
     */
    public static final int[] ARR_X7 = {
        0x01010034,
        0x01010098,
        0x010100d5,
        0x010100f6,
        0x0101013f,
        0x01010140,
        0x0101014f,
        0x7f030058,
    };
    /**
     * Eleven ids, all starting 0x0101: the run 0x01010320 to 0x01010328 at positions 0 to 8, then
     * 0x010103fa and 0x01010440.
     */
    public static final int[] ARR_Y7 = {
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103fa,
        0x01010440,
    };
    /**
     * 0x010100d0 at position 0 and ten 0x7f03 ids at 1 to 10.
     */
    public static final int[] ARR_Z7 = {
        0x010100d0,
        0x7f03004d,
        0x7f030137,
        0x7f030138,
        0x7f0301a2,
        0x7f03030d,
        0x7f0303e7,
        0x7f03041c,
        0x7f03049b,
        0x7f030575,
        0x7f030577,
    };
    /**
     * 0x7f03013b at position 0, then the run 0x7f030448 to 0x7f03044b at positions 1 to 4.
     */
    public static final int[] ARR_a8 = {
        0x7f03013b,
        0x7f030448,
        0x7f030449,
        0x7f03044a,
        0x7f03044b,
    };
    /**
     * Two 0x0101 ids at positions 0 and 1, then three 0x7f03 ids at 2 to 4.
     */
    public static final int[] ARR_b8 = {
        0x01010000,
        0x010100da,
        0x7f03040c,
        0x7f03040f,
        0x7f030530,
    };
    /**
     * Three ids, each also present in ARR_M2 (at positions 0, 6 and 7 there).
     */
    public static final int[] ARR_c8 = {
        0x010100d4,
        0x7f030058,
        0x7f030059,
    };
    /**
     * A single id, 0x010100c4, which is also position 0 of ARR_B1, ARR_C1, ARR_E1, ARR_y2 and
     * ARR_p5.
     */
    public static final int[] ARR_d8 = {
        0x010100c4,
    };
    /**
     * Three 0x0101 ids at positions 0 to 2; 0x010100f2 at position 1 is also position 0 of ARR_g.
     */
    public static final int[] ARR_e8 = {
        0x010100d0,
        0x010100f2,
        0x010100f3,
    };
}
