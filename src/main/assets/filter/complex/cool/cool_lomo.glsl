precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float rOffset;
uniform float gOffset;
uniform float bOffset;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	vec3 s = c.rgb * vec3(rOffset, gOffset, bOffset);
	s = s * s * (3.0 - 2.0 * s);
	float d = distance(vTextureCoord, vec2(0.5));
	gl_FragColor = vec4(s * smoothstep(0.8, 0.3, d), c.a);
}
